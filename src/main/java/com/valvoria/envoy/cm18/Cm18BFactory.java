package com.valvoria.envoy.cm18;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;

/**
 * A factory responsible for creating Cm18B device object based
 * on given {@link DeviceInformation}. The USB manager is passed
 * to provide access to an IUSBDevice in case of USB type of device.
 */

public class Cm18BFactory implements DeviceFactory<Cm18B> {
    /**
     * Used only for USB devices, to look up the physical device by serial number.
     */
    private UsbManager usbManager;

    /**
     * Factory's constructor.
     *
     * @param usbManager Usb Manager
     */
    public Cm18BFactory(UsbManager usbManager) {
        super();
        this.usbManager = usbManager;
    }

    @Override
    public Cm18B createDevice(String registeredName, DeviceInformation deviceInformation) {
        Cm18B device = null;
        // Only RS232, USB and network information are handled; any other type, including null,
        // makes createDevice return null.
        if (deviceInformation instanceof RS232DeviceInformation) {
            // For RS232 device
            device =
                    new Cm18B(registeredName, (RS232DeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            // For USB device
            USBDeviceInformation usbDevInfo = (USBDeviceInformation) deviceInformation;
            // Whatever the manager returns for this serial number, including a missing device, is
            // passed straight to the constructor.
            IUSBDevice usbDevice = usbManager.getDevice(usbDevInfo.getSerialNumber());
            device = new Cm18B(registeredName, usbDevInfo, usbDevice);
        } else if (deviceInformation instanceof NetworkDeviceInformation) {
            // For Network device
            device = new Cm18B(registeredName, (NetworkDeviceInformation) deviceInformation);
        }

        return device;
    }
}
