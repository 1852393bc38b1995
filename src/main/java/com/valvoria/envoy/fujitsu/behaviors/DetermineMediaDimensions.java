/*
 * Asks the device for the media dimensions of one cassette and builds a FujitsuBillDiagnosisRsp
 * from the reply. The cassette position is read from the receiver twice, once for the response and
 * once for the request. The caller therefore sets it on the receiver before execute runs.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.DetermineMediaDimensionsRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.DetermineMediaDimensionsRspBuilder;

public class DetermineMediaDimensions implements ICommand<FujitsuBillDiagnosisRsp> {
    private static final String NAME = "Determine Media Dimensions";
    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    public DetermineMediaDimensions(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        this.receiver.setCmdName(getName());
    }

    @Override public FujitsuBillDiagnosisRsp execute() throws APICommandException {
        DetermineMediaDimensionsRspBuilder response = new DetermineMediaDimensionsRspBuilder();
        // Set before the request is sent so the response carries the cassette it was asked about.
        response.setCassetteNum(receiver.getCassettePosition());
        // buildCmd runs as the argument, so the request is built just before the receiver sends
        // it.
        response.setState(deviceState).setBytestring(receiver.determineMediaDimensions(buildCmd()))
                .setDeviceType(receiver.getDeviceType());
        return response.build();
    }

    @Override public Bytestring buildCmd() {
        DetermineMediaDimensionsRequest determineMediaDimensionsRequest =
                new DetermineMediaDimensionsRequest();
        // Same receiver value as the one given to the response builder in execute.
        determineMediaDimensionsRequest.setCassettePosition(receiver.getCassettePosition());
        return new Bytestring(determineMediaDimensionsRequest.serialize());
    }

    @Override public String getName() {
        return NAME;
    }
}
