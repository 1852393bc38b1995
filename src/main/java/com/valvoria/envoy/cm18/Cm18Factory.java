/*
 * Builds a Cm18 device from a registered name and a connection description, choosing the
 * constructor by the runtime type of the description: serial, USB or network. For USB, the live
 * device handle is looked up in the USB manager by the serial number in the description. Any other
 * description type, and also null, gives a null result.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;

public class Cm18Factory implements DeviceFactory<Cm18>
{
    /**
     * Used only in the USB branch.
     */
    private UsbManager usbManager;
    
    public Cm18Factory(UsbManager usbManager)
    {
        this.usbManager = usbManager;
    }

    @Override
    public Cm18 createDevice(String registeredName, DeviceInformation info)
    {
        // Stays null when no branch matches, so callers receive null for an unsupported or null
        // description.
        Cm18 cm18 = null;
        
        if(info instanceof RS232DeviceInformation) {
            cm18 = new Cm18(registeredName,(RS232DeviceInformation)info);
        }
        else if (info instanceof USBDeviceInformation) {
            USBDeviceInformation usbDeviceInformation = (USBDeviceInformation)info;
            // Whatever the manager returns for this serial number is passed straight to the
            // constructor.
            IUSBDevice usbDevice = usbManager.getDevice(usbDeviceInformation.getSerialNumber());
            cm18 = new Cm18(registeredName,usbDeviceInformation,usbDevice);
        }
        else if (info instanceof NetworkDeviceInformation) {
            cm18 = new Cm18(registeredName,(NetworkDeviceInformation)info);
        }
       
        return cm18;
    }
}
