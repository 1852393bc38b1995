package com.valvoria.envoy.linux;

import com.valvoria.envoy.CommonUsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;

public class LinuxUsbManager extends CommonUsbManager {
    @Override
    public String mapUSBtoComPort(int vendorId, int productId, String serialNumber) {
        // Every device other than MEI_CASHFLOW maps to this one path, whatever its vendor, product
        // or serial number.
        String matchingComPort = "/dev/ttyUSB0";  // default port
        
        //For linux, the device name is /dev/ttyUSB** for most devices.
        //USB is loaded as a serial device in the OS, so there is no need to match
        //a COM port to a USB device here.
        
        //The only exception for this is the MEI device which we use over LibUSB
        DeviceType deviceType = DeviceType.getByVendorAndProduct(vendorId, productId);
        if (deviceType == DeviceType.MEI_CASHFLOW) {
            // For serial number "ABC" this gives "/dev/scn_ABC", the same name LibUSBDevice
            // reports for that device.
            matchingComPort = String.format("/dev/scn_%s", serialNumber);
        }

        return matchingComPort;
    }    
}
