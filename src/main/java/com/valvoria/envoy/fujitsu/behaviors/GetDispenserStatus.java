/*
 * Sends a status request through the receiver and parses the reply with CommonRspBuilder, together
 * with the shared device state and the receiver's device type. The request carries no parameters,
 * so each call builds the same bytes.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.GetStatusRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.CommonRspBuilder;

import java.io.Serializable;

public class GetDispenserStatus implements ICommand {
    private static final String NAME = "Get Status";
    private Receiver receiver;
    private FujitsuDeviceState deviceState;

    public GetDispenserStatus(Receiver receiver) {
        this.receiver = receiver;
        // State object is captured at construction and is the same one the receiver holds.
        this.deviceState = receiver.getDeviceState();
        this.receiver.setCmdName(getName());
    }

    @Override public Serializable execute() throws APICommandException {
        CommonRspBuilder builder = new CommonRspBuilder();
        // buildCmd is evaluated as the argument, so the request is serialized right before
        // getStatus sends it.
        builder.setState(deviceState).setBytestring(receiver.getStatus(buildCmd()))
                .setDeviceType(receiver.getDeviceType());
        return builder.build();
    }

    @Override public Bytestring buildCmd() {
        return new Bytestring(new GetStatusRequest().serialize());
    }

    @Override public String getName() {
        return NAME;
    }
}
