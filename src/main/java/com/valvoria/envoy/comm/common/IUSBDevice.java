/*
 * Getters for a USB device's vendor, product and device ids, name and SN.
 */
package com.valvoria.envoy.comm.common;

public interface IUSBDevice
{
    int getVendorId();

    int getProductId();

    int getDeviceId();

    String getDeviceName();

    String getDeviceSN();
}
