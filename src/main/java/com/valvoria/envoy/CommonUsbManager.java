/*
 * Lists the USB devices on the host through one libusb context that is set up lazily, and opens
 * comm links to them. getDeviceList calls initialize first and wraps each listed device in a
 * LibUSBDevice. It returns an empty list when libusb cannot start or the listing fails. getDevice
 * and the vendor and product lookup both enumerate the bus again on every call and return the
 * first match. The IUSBDevice overload picks the read and write endpoints from the DeviceType for
 * that vendor and product pair.
 */
package com.valvoria.envoy;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.comm.commlink.LibUSBCommLink;
import com.valvoria.envoy.comm.commlink.USB;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.service.LibUSBDevice;

import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.usb4java.Context;
import org.usb4java.Device;
import org.usb4java.DeviceList;
import org.usb4java.LibUsb;

/**
 * The libusb side of the USB managers: lists the devices on the host bus and builds their comm
 * links; the OS specific managers add the mapping of USB devices to serial ports.
 */
public abstract class CommonUsbManager implements UsbManager {

    /**
     * The libusb context is shared by every later listing, but it is only usable while initialized
     * is true.
     */
    private Context context;
    /**
     * Set before the attempt, so libusb init runs at most once and a failure is never retried;
     * every later call just returns the stored result.
     */
    private boolean attempted;
    private boolean initialized;

    /**
     * Initializes libusb on first use; a failure is logged once and leaves the USB list empty.
     */
    private synchronized boolean initialize() {
        if (!attempted) {
            attempted = true;
            try {
                context = new Context();
                int result = LibUsb.init(context);
                // Only LibUsb.SUCCESS counts as initialized; any other result code leaves the
                // device list empty for the life of this object.
                initialized = result == LibUsb.SUCCESS;
                if (!initialized) {
                    LogManager.getLogger().error("Unable to initialize LibUsb: " + LibUsb.strError(result));
                }
            } catch (RuntimeException | UnsatisfiedLinkError e) {
                // UnsatisfiedLinkError is raised when the native libusb library cannot load;
                // initialized then stays false.
                LogManager.getLogger().error("Unable to load LibUsb.", e);
            }
        }
        return initialized;
    }

    @Override
    public synchronized List<IUSBDevice> getDeviceList() {
        List<IUSBDevice> devices = new LinkedList<>();
        if (initialize()) {
            DeviceList deviceList = new DeviceList();
            // A negative count is a libusb error code, and the method then returns the empty list.
            int count = LibUsb.getDeviceList(context, deviceList);
            if (count >= 0) {
                try {
                    for (Device device : deviceList) {
                        devices.add(new LibUSBDevice(device));
                    }
                } finally {
                    // The devices stay referenced, since the LibUSBDevice objects keep using them.
                    LibUsb.freeDeviceList(deviceList, false);
                }
            }
        }
        return devices;
    }

    @Override
    public IUSBDevice getDevice(String serialType) {
        for (IUSBDevice device : getDeviceList()) {
            // Matches on the device serial number; a null serialType never matches, so the method
            // returns null.
            if (serialType != null && serialType.equals(device.getDeviceSN())) {
                return device;
            }
        }
        return null;
    }

    @Override
    public USB getUSBCommLink(int vendorId, int productId, String dongleSerial) {
        for (IUSBDevice device : getDeviceList()) {
            // A null dongleSerial accepts any serial, so the first device with that vendor and
            // product id wins.
            if (device.getVendorId() == vendorId && device.getProductId() == productId
                    && (dongleSerial == null || dongleSerial.equals(device.getDeviceSN()))) {
                return getUSBCommLink(device);
            }
        }
        return null;
    }

    @Override
    public USB getUSBCommLink(IUSBDevice usbDevice) {
        DeviceType deviceType = DeviceType.getByVendorAndProduct(usbDevice.getVendorId(), usbDevice.getProductId());
        return new LibUSBCommLink(usbDevice, deviceType.getReadEndPoint(), deviceType.getWriteEndPoint());
    }
}
