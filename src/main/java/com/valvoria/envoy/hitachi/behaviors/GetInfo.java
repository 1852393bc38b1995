/*
 * Sends a get-info request to the receiver and returns the reply, rendered as a binary string,
 * inside a GetInfoRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.GetInfoRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class GetInfo implements ICommand {

	private static final String NAME = "Get Info";
    private Receiver receiver;

    public GetInfo(Receiver receiver) {
        this.receiver = receiver;
        // getName reads only a static constant, so it already returns the name while the
        // constructor runs.
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        // buildCmd runs on each execute, so every call serializes a fresh request.
        return new GetInfoRsp(receiver.getInfo(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {

    	GetInfoRequest getInfoRequest = new GetInfoRequest();

        return new Bytestring(getInfoRequest.serialize());
    }
    
    public String getName() {
    	return NAME;
    }
}
