/*
 * Base for builders that turn a raw device reply into an API response object. Callers set the
 * Bytestring, device type and state through the chaining setters, then call build, which
 * subclasses implement by reading those values back through the protected getters. Two static
 * helpers serve subclasses in this package: one converts packed digits to an int, and the other
 * picks a sensor-level object by device type.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.api.iface.F400SensorLevel;
import com.valvoria.envoy.api.iface.F510SensorLevel;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.api.iface.GSR50SensorLevel;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;

import java.util.ArrayDeque;

/**
 * API Response Object Builder
 */
public abstract class RspBuilder<T extends APIObject> {
    private volatile ArrayDeque<Bytestring> rspBSQueue = new ArrayDeque<>();
    private volatile ArrayDeque<CommError> rspCeQueue = new ArrayDeque<>();
    private Bytestring rspBs;
    private DeviceType deviceType;
    private FujitsuDeviceState deviceState;

    /**
     * Returns the live deque, not a copy, so anything a subclass adds stays queued for later calls
     * on this builder.
     */
    protected ArrayDeque<Bytestring> getRspQueue() {
        return rspBSQueue;
    }

    protected ArrayDeque<CommError> getCeQueue() {
        return rspCeQueue;
    }

    public abstract T build();

    /**
     * Each setter returns this so calls can chain. The build methods in the subclasses here read
     * the Bytestring without a null check, so it must be set before build.
     */
    public RspBuilder setBytestring(Bytestring bs) {
        this.rspBs = bs;
        return this;
    }
    public RspBuilder setState(FujitsuDeviceState deviceState) {
        this.deviceState = deviceState;
        return this;
    }
    public RspBuilder setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    protected DeviceType getDeviceType() {
        return deviceType;
    }

    protected FujitsuDeviceState getDeviceState() {
        return deviceState;
    }

    protected Bytestring getBytestring() {
        return rspBs;
    }

    /**
     * Converts number in ISO Format to a decimal number
     * Example 0x0614 becomes 6*10 + 4
     * @param isoFmtNumber
     * @return decimal number
     */
    static int convertISOtoDecimal(short isoFmtNumber) {
        // Only the low nibble of each byte counts. For 0x0614, lb is 4 and hb is 6, and the middle
        // nibble 1 is dropped, giving 64.
        byte lb = (byte) (isoFmtNumber & 0x0F);
        byte hb = (byte) ((isoFmtNumber & 0x0F00) >> 8);

        return (hb * 10) + lb;
    }

    static FujitsuSensorLevel getSensorLevel(DeviceType deviceType, byte[] rawSensorLevels) {
        FujitsuSensorLevel sensorLevels = null;
        // F53 and F56 share one sensor-level type, GSR50 ignores the raw bytes, and any other type
        // yields null. A null deviceType makes the switch throw.
        switch (deviceType) {
            case FUJITSU_F53:
            case FUJITSU_F56:
                sensorLevels = new F53SensorLevel(rawSensorLevels);
                break;
            case FUJITSU_F400:
                sensorLevels = new F400SensorLevel(rawSensorLevels);
                break;
            case FUJITSU_F510:
                sensorLevels = new F510SensorLevel(rawSensorLevels);
                break;
            case FUJITSU_GSR50:
                sensorLevels = new GSR50SensorLevel();
                break;
            default:
                // for other devices there are no sensorLevels; therefore, we return null
                break;
        }

        return sensorLevels;
    }
}
