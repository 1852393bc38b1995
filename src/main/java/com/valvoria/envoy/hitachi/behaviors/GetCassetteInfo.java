/*
 * Sends the Get Cassette Info request and wraps the reply. buildCmd serializes a parameterless
 * CassetteInfo request. execute sends it through receiver.getCassetteInfo and wraps the
 * binary-string reply in a CassetteInfoRsp. Nothing has to be stored on the receiver before
 * execute.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CassetteInfoRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.CassetteInfo;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Get Cassette Info.
 * 
 */
public class GetCassetteInfo implements ICommand {
    private static final String NAME = "Get Cassette Info Command";
    private Receiver receiver;
    public GetCassetteInfo(Receiver receiver) {
        this.receiver = receiver;
        // Sets the receiver's command name at construction, before any send happens.
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new CassetteInfoRsp (receiver.getCassetteInfo(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd(){
        // The request class is named CassetteInfo, not CassetteInfoRequest, unlike the other
        // requests in this package.
        CassetteInfo cassetteInfoRequest = new CassetteInfo();
        return new Bytestring(cassetteInfoRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }

}
