/*
 * Sends a read-device-information request through the receiver and builds the reply into a
 * response. Unlike the other commands here, the builder gets only the raw reply, without the
 * device state or the device type.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.protocol.requests.ReadDeviceInformationRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.GetDeviceInformationRspBuilder;

import java.io.Serializable;

public class GetDeviceInformation implements ICommand {
    private static final String NAME = "Get Information";
    private Receiver receiver;

    public GetDeviceInformation(Receiver receiver) {
        this.receiver = receiver;
        // Sets the receiver's command name at construction, before execute.
        this.receiver.setCmdName(getName());
    }

    @Override public Serializable execute() throws APICommandException {
        GetDeviceInformationRspBuilder response = new GetDeviceInformationRspBuilder();
        // buildCmd runs as the argument, so the request is serialized just before it is sent.
        response.setBytestring(
                receiver.getDeviceInformation(buildCmd()));
        return response.build();
    }

    @Override public Bytestring buildCmd() {
        ReadDeviceInformationRequest informationRequest = new ReadDeviceInformationRequest();
        return new Bytestring(informationRequest.serialize());
    }

    @Override public String getName() {
        return NAME;
    }
}
