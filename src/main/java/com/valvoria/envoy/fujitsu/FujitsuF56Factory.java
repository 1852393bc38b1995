/*
 * Builds F56Device instances over either a serial port or USB, choosing the overload from the
 * runtime type of the connection information. The serial path opens a link on the configured port.
 * The USB path takes its link from the base class's getUsbLink using the device type and serial
 * number. Both paths create device state with the F53 sensor level type, and a missing link or
 * unsupported information yields null.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuUsbLink;

public class FujitsuF56Factory extends FujitsuDeviceFactory<F56Device> {

    /**
     * The USB manager is handed to the base class, where getUsbLink uses it; the serial path does
     * not use it.
     */
    public FujitsuF56Factory(UsbManager usbManager) 
    {
        super(usbManager);
    }

    F56Device createDevice(String deviceName, RS232DeviceInformation deviceInfo) 
    {
        F56Device device = null;

        if (deviceInfo != null) 
        {
            FujitsuSerialLink link = new FujitsuSerialLink(deviceInfo.getSerialPort());
            FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F53SensorLevel());
            device = new F56Device(deviceName, link, state);
        }

        return device;
    }

    F56Device createDevice(String deviceName, USBDeviceInformation deviceInfo) 
    {
        F56Device device = null;

        if (deviceInfo != null) 
        {
            DeviceType deviceType = deviceInfo.getDeviceType();
            String serialNumber = deviceInfo.getSerialNumber();
            // If no USB link is returned, the method returns null without building state or a
            // device.
            FujitsuUsbLink link = getUsbLink(deviceType, serialNumber);
            if (link != null) 
            {
                FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F53SensorLevel());
                device = new F56Device(deviceName, link, state);
            }
        }

        return device;
    }
    
    @Override
    public F56Device createDevice(String deviceName, DeviceInformation deviceInfo) 
    {
        F56Device device = null;
        // Dispatches on the runtime type; null or other DeviceInformation subclasses leave the
        // device null.
        if (deviceInfo instanceof RS232DeviceInformation) 
        {
            device = createDevice(deviceName, (RS232DeviceInformation) deviceInfo);
        } 
        else if (deviceInfo instanceof USBDeviceInformation) 
        {
            device = createDevice(deviceName, (USBDeviceInformation)deviceInfo);
        }
        return device;
    }

}
