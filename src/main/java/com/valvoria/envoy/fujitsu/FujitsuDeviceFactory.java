package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;
import com.valvoria.envoy.fujitsu.communication.FujitsuUsbLink;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Fujitsu factory which is responsible for storing the UsbManager instance and
 * generating the link.
 */
public abstract class FujitsuDeviceFactory<D extends FujitsuDevice> implements DeviceFactory<D> {

    /**
     * Set once in the constructor and queried each time a link is requested.
     */
    private UsbManager usbManager;

    /**
     * Store the UsbManager object for later use
     *
     * @param usbManager The UsbManager object
     */
    FujitsuDeviceFactory(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /**
     * Returns a FujitsuLink suitable for this device.
     *
     * Among the attached devices with matching vendor and product ids, the one
     * with the requested serial number is preferred; otherwise the first
     * candidate is used.
     *
     * @return the USB link
     */
    FujitsuUsbLink getUsbLink(DeviceType deviceType, String serialNumber) {
        // Endpoints come from the device type alone, so they are the same whichever physical
        // device matches.
        byte readEndPoint = deviceType.getReadEndPoint();
        byte sendEndPoint = deviceType.getWriteEndPoint();

        IUSBDevice match = null;

        List<IUSBDevice> candidates = new ArrayList<>();

        List<IUSBDevice> usbDeviceList = usbManager.getDeviceList();
        if (0 < usbDeviceList.size()) {
            // Filter out the wrong vendor id and the wrong product id.
            candidates.addAll(usbDeviceList.stream()
                    .filter(usbDevice -> (usbDevice.getVendorId() == deviceType.getVendorId()))
                    .filter(usbDevice -> (usbDevice.getProductId() == deviceType.getProductId(0)))
                    .collect(Collectors.toList()));
        }
        if (0 < candidates.size()) {
            // A device with the requested serial number is preferred; otherwise the first
            // vendor/product match is used.
            match = candidates.stream()
                    .filter(candidate -> candidate.getDeviceSN().equals(serialNumber))
                    .findFirst().orElse(candidates.get(0));
        }

        // Null means no attached device matched. This always builds a plain FujitsuUsbLink, even
        // for recycler types.
        FujitsuUsbLink usbLink = null;
        if (match != null) {
            usbLink = new FujitsuUsbLink(match, readEndPoint, sendEndPoint);
        }

        return usbLink;
    }

}
