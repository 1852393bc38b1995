/*
 * Creates GSR50Device objects from a device description and accepts only USB descriptions. The
 * public overload checks the type and hands off to the USB overload. That overload asks
 * FujitsuDevice.getUsbLink for a link, then wraps it with a new state and the note limit. Any
 * failed step yields null instead of an exception, so callers must check the result.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;

public class FujitsuGSR50Factory extends FujitsuDeviceFactory<GSR50Device> {
    /**
     * Note limit handed to each device this factory builds.
     */
    private static final int MAXIMUM_NOTES = 20;

    private UsbManager usbManager;

    public FujitsuGSR50Factory(UsbManager usbManager) {
        super(usbManager);
        this.usbManager = usbManager;
    }

    GSR50Device createDevice(String registeredName, USBDeviceInformation deviceInformation) {
        GSR50Device device = null;
        if (deviceInformation != null) {
            // The GSR50 needs the recycler link, which the receiver decrypts replies on.
            FujitsuLink usbLink = FujitsuDevice.getUsbLink(deviceInformation, usbManager);
            if (usbLink != null) {
                // Each device gets its own new state object, and GSR50Device passes this same
                // object to its Receiver.
                FujitsuDeviceState deviceState = new FujitsuDeviceState(registeredName, null);
                device = new GSR50Device(registeredName, usbLink, MAXIMUM_NOTES, deviceState);
            }
        }

        return device;
    }

    @Override
    public GSR50Device createDevice(String registeredName, DeviceInformation deviceInformation) {
        GSR50Device device = null;
        // instanceof is false for null, so null or non-USB information returns null.
        if (deviceInformation instanceof USBDeviceInformation) {
            device = createDevice(registeredName, (USBDeviceInformation) deviceInformation);
        }
        return device;
    }
}
