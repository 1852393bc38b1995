/*
 * Builds MeiScn devices over a serial EBDS connection from RS232 or USB device information. RS232
 * supplies the port name directly. For USB, the UsbManager maps the vendor id, product id and
 * serial number to a COM port. Each device gets a new EbdsAcceptorState named after the registered
 * name.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.devices.DeviceFactory;
import com.valvoria.envoy.ebds.connections.SerialEbds;

/**
 * MEI SCN Factory.
 *
 */
public class MeiScnFactory implements DeviceFactory<MeiScn> {
    private UsbManager usbManager;

    public MeiScnFactory(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    MeiScn create(String registeredName, RS232DeviceInformation deviceInformation) {
        MeiScn device = null;

        // Returns null when no information is given.
        if (deviceInformation != null) {

            String serialPort = deviceInformation.getSerialPort();

            device = new MeiScn(registeredName, new SerialEbds(serialPort), new EbdsAcceptorState(registeredName));
        }

        return device;
    }

    MeiScn create(String registeredName, USBDeviceInformation deviceInformation) {
        DeviceType deviceType = deviceInformation.getDeviceType();
        String serialNumber = deviceInformation.getSerialNumber();

        int vendorId = deviceType.getVendorId();
        int productId = deviceType.getProductId(0);
        // The port comes from usbManager.mapUSBtoComPort, and the device then uses the same serial
        // transport as the RS232 case.
        String serialPort = usbManager.mapUSBtoComPort(vendorId, productId, serialNumber);

        return new MeiScn(registeredName, new SerialEbds(serialPort), new EbdsAcceptorState(registeredName));
    }

    @Override
    public MeiScn createDevice(String registeredName, DeviceInformation deviceInformation) {
        MeiScn device = null;

        if (deviceInformation instanceof RS232DeviceInformation) {
            device = create(registeredName, (RS232DeviceInformation)deviceInformation);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            device = create(registeredName, (USBDeviceInformation)deviceInformation);
        }

        return device;
    }
}
