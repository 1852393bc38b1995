/*
 * Builds Cm18Solo instances from connection details, choosing the constructor by the concrete
 * DeviceInformation subtype. USB devices also need the matching IUSBDevice, which is looked up
 * through the UsbManager held since construction.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;

public class Cm18SoloFactory implements DeviceFactory<Cm18Solo> {

    private UsbManager usbManager;

    public Cm18SoloFactory(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    @Override
    public Cm18Solo createDevice(String registeredName, DeviceInformation deviceInformation) {
        Cm18Solo dev = null;
        // The types are checked in the order RS232, USB, network. A null or any other
        // DeviceInformation type matches none of them, and the method returns null.
        if (deviceInformation instanceof RS232DeviceInformation) {
            dev =  new Cm18Solo(registeredName,(RS232DeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            USBDeviceInformation deviceInfo = (USBDeviceInformation) deviceInformation;
            // The USB handle is fetched using the serial number carried in the device information.
            IUSBDevice usbDevice = usbManager.getDevice(deviceInfo.getSerialNumber());
            dev =  new Cm18Solo(registeredName, deviceInfo, usbDevice);
        } else if(deviceInformation instanceof NetworkDeviceInformation){
            dev =  new Cm18Solo(registeredName, (NetworkDeviceInformation) deviceInformation);
        }
        return dev;
    }
}
