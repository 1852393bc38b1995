package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;
import com.valvoria.envoy.comm.common.IUSBDevice;

/**
 * Base class with common characteristics of USB communication links.
 */
public abstract class USB implements CommLink {

    private final IUSBDevice device;
    private CommError lastErr;

    public USB(IUSBDevice device) {
        // A device is required because getDevice and subclasses use it without null checks.
        if (device == null) {
            throw new IllegalArgumentException("No Device provided for USB.");
        }

        this.device = device;
    }

    /**
     * @return the lastErr
     */
    @Override
    public CommError getLastError() {
        // Null until a subclass records its first result through setLastError.
        return lastErr;
    }

    /**
     * @return Always set that this is a USB connection.
     */
    @Override
    public CommType getCommType() {
        return CommType.USB20;
    }

    protected void setLastError(CommError ce) {
        this.lastErr = ce;
    }

    /**
     * @return Wrapper to a Generic Device
     */
    protected IUSBDevice getDevice() {
        return device;
    }
    
    /**
     * 
     * @return Device SN as a String
     */
    public abstract String getSN();
}
