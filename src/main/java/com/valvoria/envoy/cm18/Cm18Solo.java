/*
 * Specializes Cm18 for single-table units. Its constructors for USB, RS232 and network connections
 * pass straight through to Cm18, and the device type is derived from the machine type the device
 * reports.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;

public class Cm18Solo extends Cm18 {
    public Cm18Solo(String registeredName, USBDeviceInformation deviceInfo, IUSBDevice usbDevice) throws IllegalStateException {
        super(registeredName, deviceInfo, usbDevice);
    }

    public Cm18Solo(String registeredName, RS232DeviceInformation deviceInfo) throws IllegalStateException {
        super(registeredName,deviceInfo);
    }

    public Cm18Solo(String registeredName, NetworkDeviceInformation deviceInfo) throws IllegalStateException {
        super(registeredName,deviceInfo);
    }

    @Override 
    public DeviceType getDeviceType() {
        // Maps CM18 to CM18SOLO_S and CM18T to CM18SOLO_T. Any other machine type id leaves
        // devType null, so callers must handle a null result.
        DeviceType devType = null;
        switch (getMachine().getMachineTypeId()) {
            case CM18:
                devType = DeviceType.CM18SOLO_S;
                break;
            case CM18T:
                devType = DeviceType.CM18SOLO_T;
                break;
            default:
                break;
        }
        return devType;
    }
}
