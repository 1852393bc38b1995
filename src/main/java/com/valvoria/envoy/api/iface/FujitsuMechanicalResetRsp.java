package com.valvoria.envoy.api.iface;

/**
 * The FujitsuMechanicalResetRsp is the API object constructed when a read
 * response has been received.  The Object contains a
 * FujitsuCommonRsp which contains the fcot errors for the Device.
 * <p/>
 * <p/>
 * This API object is immutable.
 */
public class FujitsuMechanicalResetRsp extends APIObject {

    private final FujitsuCommonRsp commonRsp;
    private final FujitsuSensorLevel sensors;

    /**
     * These two fields are never assigned in this class and stay null.
     */
    private FujitsuStatusInfoRsp statusInfoRsp;
    private FujitsuValidationInfoRsp validationInfoRsp;

    public FujitsuMechanicalResetRsp(FujitsuCommonRsp commonRsp, FujitsuSensorLevel sensors) {
        this.commonRsp = commonRsp;
        this.sensors = sensors;
    }

    public FujitsuMechanicalResetRsp(FujitsuMechanicalResetRsp cpy) {
        // The copy shares the same common response and sensor objects as the original.
        this.commonRsp = cpy.getCommonRsp();
        this.sensors = cpy.getSensors();
    }

    public FujitsuCommonRsp getCommonRsp() {
        return this.commonRsp;
    }

    /**
     * Represents the result of Sensor response
     *
     * @return the sensor levels
     */
    public FujitsuSensorLevel getSensors() {
        return this.sensors;
    }
}
