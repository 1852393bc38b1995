/*
 * Builds F53Device instances over either a serial port or USB. The public createDevice chooses the
 * overload from the runtime type of the connection information. The serial path opens a link on
 * the configured port. The USB path asks the base class's getUsbLink for a link matching the
 * device type and serial number. Both give the device its own state object with F53 sensor levels,
 * and any case without a usable link returns null.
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

public class FujitsuF53Factory extends FujitsuDeviceFactory<F53Device> {

    /**
     * 
     * @param usbManager the USB manager for the USB connected device. Null if connected using a serial port.
     */
    public FujitsuF53Factory(UsbManager usbManager) 
    {
        super(usbManager);
    }

    F53Device createDevice(String deviceName, RS232DeviceInformation deviceInfo) {
        F53Device device = null;
        
        if (deviceInfo != null) 
        {
            FujitsuSerialLink link = new FujitsuSerialLink(deviceInfo.getSerialPort());
            FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F53SensorLevel());
            device = new F53Device(deviceName, link, state);
        }
        
        return device;
    }
    
    F53Device createDevice(String deviceName, USBDeviceInformation deviceInfo) {
        F53Device device = null;
        
        if (deviceInfo != null) 
        {
            DeviceType deviceType = deviceInfo.getDeviceType();
            String serialNumber = deviceInfo.getSerialNumber();
            // A null link means no matching USB device was obtained, so no device or state is
            // created.
            FujitsuUsbLink link = getUsbLink(deviceType, serialNumber);
            if (link != null) 
            {
                FujitsuDeviceState state = new FujitsuDeviceState(deviceName, new F53SensorLevel());
                device = new F53Device(deviceName, link, state);
            }
        }
        
        return device;
    }

    @Override
    public F53Device createDevice(String deviceName, DeviceInformation deviceInfo) {
        F53Device device = null;
        
        // The RS232 check comes first; null or unsupported information matches neither branch and
        // yields null.
        if (deviceInfo instanceof RS232DeviceInformation) 
        {
            device = createDevice(deviceName, (RS232DeviceInformation) deviceInfo);
        } 
        else if (deviceInfo instanceof USBDeviceInformation) 
        {
            device = createDevice(deviceName, (USBDeviceInformation) deviceInfo);
        }
        
        return device;
    }

}
