/*
 * Sends a clear-diagnosis request and turns the reply into a FujitsuBillDiagnosisRsp. The request
 * goes out through the receiver's determineMediaDimensions call. The reply is parsed by the same
 * builder DetermineMediaDimensions uses, together with the shared device state and device type.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.ClearDiagnosisDataRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.DetermineMediaDimensionsRspBuilder;

public class ClearDiagnosisData implements ICommand<FujitsuBillDiagnosisRsp> {
    private static final String NAME = "Clear Diagnosis Data";
    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    public ClearDiagnosisData(Receiver receiver) {
        this.receiver = receiver;
        // State is captured once, at construction.
        this.deviceState = receiver.getDeviceState();
        // The receiver's command name changes as soon as this object is created, not when it runs.
        this.receiver.setCmdName(getName());
    }

    @Override public String getName() {
        return NAME;
    }

    @Override public Bytestring buildCmd() {
        return new Bytestring(new ClearDiagnosisDataRequest().serialize());
    }

    @Override public FujitsuBillDiagnosisRsp execute() throws APICommandException {
        DetermineMediaDimensionsRspBuilder response = new DetermineMediaDimensionsRspBuilder();
        // No cassette number is set on the builder, unlike DetermineMediaDimensions.
        response.setState(deviceState).setBytestring(receiver.determineMediaDimensions(buildCmd()))
                .setDeviceType(receiver.getDeviceType());
        return response.build();
    }

}
