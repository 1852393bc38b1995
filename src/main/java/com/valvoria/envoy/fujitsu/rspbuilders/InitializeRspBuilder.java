/*
 * Turns an initialize reply into a FujitsuMechanicalResetRsp that pairs the common status fields
 * with the dispenser's sensor levels. The sensor bytes lie between the OFFSET_SENSOR_LEVELS
 * offsets, and which sensor-level class parses them depends on the device type. The parsed levels
 * are also written to the shared device state, replacing any earlier value.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.F400SensorLevel;
import com.valvoria.envoy.api.iface.F510SensorLevel;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.fujitsu.rspbuilders.enumtypes.DispenserByteConstants;

import java.util.Arrays;

/**
 * Builds the initialize command response bytestring into a
 * FujitsuMechanicalResetRsp instance.
 */
public class InitializeRspBuilder
        extends RspBuilder<FujitsuMechanicalResetRsp> {

    /**
     * Parses the bytestring response from an MAC initialize
     * command, returning a {@link FujitsuMechanicalResetRsp} object.
     *
     * @return  FujitsuMechanicalResetRsp object containing the results of the
     *          initialize command.
     */
    @Override
    public FujitsuMechanicalResetRsp build() {

        final Media[] mapping = getDeviceState().getMediaMapping();
        final byte[] bStr = getBytestring().toBinaryStr();
        final FujitsuCommonRsp rsp = new FujitsuCommonRsp(bStr,
                this.getDeviceType(), mapping);
        // The end offset is exclusive in copyOfRange, so the slice stops just before
        // OFFSET_SENSOR_LEVELS_END.
        final byte[] sensLevArr =
            Arrays.copyOfRange(bStr,
                DispenserByteConstants.OFFSET_SENSOR_LEVELS_START.getOffset(),
                DispenserByteConstants.OFFSET_SENSOR_LEVELS_END.getOffset());
        // For any device type other than the four tested below, sens stays null.
        FujitsuSensorLevel sens = null;

        // F53 and F56 devices share the F53 sensor layout.
        if (DeviceType.FUJITSU_F53.equals(this.getDeviceType())
                || DeviceType.FUJITSU_F56.equals(this.getDeviceType())) {
            sens = new F53SensorLevel(sensLevArr);
        } else if (DeviceType.FUJITSU_F400.equals(this.getDeviceType())) {
            sens = new F400SensorLevel(sensLevArr);
        } else if (DeviceType.FUJITSU_F510.equals(this.getDeviceType())) {
            sens = new F510SensorLevel(sensLevArr);
        }

        // When the device type matched none of the branches, this stores null and overwrites any
        // earlier sensor level.
        this.getDeviceState().setFujSensorLevel(sens);

        return new FujitsuMechanicalResetRsp(rsp, sens);
    }
}
