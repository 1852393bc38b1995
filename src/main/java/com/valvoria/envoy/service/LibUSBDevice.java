/*
 * Adapts a usb4java Device to IUSBDevice, giving vendor and product IDs, a numeric ID, a path-like
 * name and a serial number. The constructor reads the descriptor and the bus, port and address
 * once, and looks up the device type from the vendor and product IDs. The serial number is
 * resolved lazily on the first getDeviceSN call and cached, and for MEI_CASHFLOW devices the name
 * is built from it. equals and hashCode both rest on a sum of these values.
 */
package com.valvoria.envoy.service;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoy.comm.common.IUSBDevice;

import org.usb4java.Device;
import org.usb4java.DeviceDescriptor;
import org.usb4java.DeviceHandle;
import org.usb4java.LibUsb;

public class LibUSBDevice implements IUSBDevice {
    private final Device device;
    private final DeviceDescriptor descriptor;
    private final DeviceType dt;
    private final int deviceId;
    private final String deviceName;

    private boolean attemptedSNRead;
    private String serialNum;

    public LibUSBDevice(Device device) {
        this.device = device;

        descriptor = new DeviceDescriptor();
        // The return code is not checked; the fields of descriptor hold whatever libusb filled in.
        LibUsb.getDeviceDescriptor(this.device, descriptor);

        dt = DeviceType.getByVendorAndProduct(getVendorId(), getProductId());

        int bus = LibUsb.getBusNumber(this.device);
        int port = LibUsb.getPortNumber(this.device);
        int addr = LibUsb.getDeviceAddress(this.device);

        // The bus number sits above the 8-bit address, so bus 1 with address 5 gives 261.
        this.deviceId = (bus<<8)|addr;
        // Built from the port number rather than the address, so bus 1, port 3 gives
        // "/dev/bus/001/port/003".
        this.deviceName = String.format("/dev/bus/%03d/port/%03d", bus, port);
    }

    @Override
    public int getVendorId() {
        // idVendor returns a signed short, and the mask maps it to 0-65535, so a raw value of -1
        // becomes 65535.
        return descriptor == null ? 0 : descriptor.idVendor()&0x0000FFFF;
    }

    @Override
    public int getProductId() {
        return descriptor == null ? 0 : descriptor.idProduct()&0x0000FFFF;
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceName() {
        // For MEI_CASHFLOW this calls getDeviceSN, which may open the device through libusb on
        // first use.
        return dt == DeviceType.MEI_CASHFLOW ? String.format("/dev/scn_%s", getDeviceSN()) : deviceName;
    }

    public DeviceType getDeviceType() {
        return dt;
    }

    private void setDefaultSerialNumber() {
        // Fixed default serial numbers per device type
        switch(getDeviceType()) {
            case FUJITSU_F53:
                serialNum = "F53123";
                break;
            case FUJITSU_F56:
                serialNum = "F56123";
                break;
            case MEI_CASHFLOW:
                serialNum = "SCN456";
                break;
            case FUJITSU_F400:
                serialNum = "F400321";
                break;
            case FUJITSU_GSR50:
                serialNum = "GSR5099";
                break;
            case CS1ONE:
                serialNum = "CS1666";
                break;
            case CSEXTRA:
                serialNum = "CSX666";
                break;
            case SID_OEM:
                serialNum = "SIDOEM";
                break;
            case SID_DEPOSIT:
                serialNum = "SIDDEPOSIT";
                break;
            case CM18:
                serialNum = "CM18666";
                break;
            case HCM2:
                serialNum = "HCM2123";
                break;
            default:
                serialNum = "999999";
                break;
        }
    }

    @Override
    public String getDeviceSN() {

        if (!attemptedSNRead) {
            // The flag is set before the read, so a failed open is never retried; an MEI device on
            // Linux whose open fails keeps a null serial number for every later call.
            attemptedSNRead = true;

            // The serial number is read through libusb only for the MEI device on Linux;
            // every other case uses a default.
            if (SupportedOS.getOS() == SupportedOS.LINUX && getDeviceType() == DeviceType.MEI_CASHFLOW) {
                if (descriptor != null) {
                    DeviceHandle handle = new DeviceHandle();
                    int ret = LibUsb.open(device, handle);
                    if (ret == 0) {
                        // The handle is closed only on the path where open returned 0.
                        serialNum = LibUsb.getStringDescriptor(handle, descriptor.iSerialNumber());
                        LibUsb.close(handle);
                    }
                }
            } else {
                // Our default if not on Linux for a MEI, or for any non MEI device.
                setDefaultSerialNumber();
            }

        }

        return serialNum;
    }

    @Override
    public boolean equals(Object d) {
        if(d == null) {
            return false;
        }
        if(!(d instanceof IUSBDevice)) {
            return false;
        }

        // Equality compares only the hashCode values, so any IUSBDevice whose sum matches counts
        // as equal.
        return this.hashCode() == d.hashCode();
    }

    @Override
    public int hashCode() {
        int hashcode = 0;
        hashcode += this.getVendorId();
        hashcode += this.getProductId();
        // On an MEI device this reaches getDeviceSN, so hashing it can trigger the libusb serial
        // read.
        hashcode += this.getDeviceName().hashCode();
        hashcode += DeviceType.getByVendorAndProduct(getVendorId(),getProductId()).hashCode();

        return hashcode;
    }
}
