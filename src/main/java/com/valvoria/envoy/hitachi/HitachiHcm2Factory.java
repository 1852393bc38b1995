package com.valvoria.envoy.hitachi;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.devices.DeviceFactory;
import com.valvoria.envoy.hitachi.communication.HitachiLink;
import com.valvoria.envoy.hitachi.communication.HitachiUsbLink;

/**
 * Device factory for HCM2 devices.
 *
 */
public class HitachiHcm2Factory implements DeviceFactory<HCM2Device> {

    private UsbManager usbManager;

    /**
     * Constructor.
     *
     * @param usbManager USB manager.
     */
    public HitachiHcm2Factory(UsbManager usbManager) {
        this.usbManager = usbManager;
    }

    /**
     * Find physical USB device with specified criteria.
     *
     * @param deviceInformation device information.
     * @return a physical HCM2 USB device.
     */
    IUSBDevice findUsbDevice(USBDeviceInformation deviceInformation) {
        DeviceType deviceType = deviceInformation.getDeviceType();
        String serialNumber = deviceInformation.getSerialNumber();

        // The first attached USB device is returned that matches the vendor id, the product id at
        // index 0 and the exact serial number; null means none matched. Only product id index 0 is
        // compared, so other product ids of the type never match.
        return usbManager.getDeviceList().stream()
                .filter(usbDevice -> usbDevice.getVendorId() == deviceType.getVendorId())
                .filter(usbDevice -> usbDevice.getProductId() == deviceType.getProductId(0))
                .filter(usbDevice -> usbDevice.getDeviceSN().equals(serialNumber))
                .findFirst()
                .orElse(null);
    }

    /**
     * Creates new instance of the USB link for HCM2 device.
     *
     * @param deviceInformation device information.
     * @return instance of the USB link for HCM2 device.
     */
    HitachiLink getUsbLink(USBDeviceInformation deviceInformation) {
        // Stays null when no matching USB device is attached, and callers treat null as "device
        // not present".
        HitachiLink hitachiLink = null;
        IUSBDevice usbDevice = findUsbDevice(deviceInformation);
        if (usbDevice != null) {
            DeviceType deviceType = deviceInformation.getDeviceType();
            // The read and write endpoints come from the device type, not from the physical
            // device.
            hitachiLink = new HitachiUsbLink(usbDevice, deviceType.getReadEndPoint(), deviceType.getWriteEndPoint());
        }
        return hitachiLink;
    }

    /**
     * Creates new instance of the HCM2 device.
     *
     * @param registeredName the name under which device is registered.
     * @param deviceInformation device information.
     * @return new instance of the HCM2 device.
     */
    HCM2Device createDevice(String registeredName, USBDeviceInformation deviceInformation) {
        HCM2Device device = null;
        // A null information object or an absent USB device both give a null device rather than an
        // exception.
        if (deviceInformation != null) {
            HitachiLink hitachiLink = getUsbLink(deviceInformation);
            if (hitachiLink != null) {
                // Each device gets a fresh state object keyed by the same registered name.
                HCM2DeviceState deviceState = new HCM2DeviceState(registeredName);
                device = new HCM2Device(registeredName, hitachiLink, deviceState);
            }
        }

        return device;
    }

    @Override
    public HCM2Device createDevice(String registeredName, DeviceInformation deviceInformation) {
        HCM2Device device = null;
        // Only USB-described devices are supported; any other DeviceInformation subtype yields
        // null.
        if (deviceInformation instanceof USBDeviceInformation) {
            device = createDevice(registeredName, (USBDeviceInformation)deviceInformation);
        }

        return device;
    }
}
