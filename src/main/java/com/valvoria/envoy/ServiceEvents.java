/*
 * Declares the USB attach, detach and discovery callbacks and the uncaught-thread-exception
 * callback that Service implements.
 */
package com.valvoria.envoy;

import com.valvoria.envoy.comm.common.IUSBDevice;

interface ServiceEvents {

    void onUsbDeviceDiscovered(IUSBDevice device);

    void onUsbDeviceAttached(IUSBDevice device);

    void onUsbDeviceDetached(IUSBDevice device);

    void onUncaughtException(Thread thread, Throwable thrown);

}
