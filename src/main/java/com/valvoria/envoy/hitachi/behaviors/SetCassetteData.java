/*
 * Sends cassette settings taken from the receiver back to the receiver as a request and returns
 * the binary-string reply wrapped in a SetCassetteDataRsp.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.SetCassetteDataRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class SetCassetteData implements ICommand {

    private static final String NAME = "Set Cassette Data";
    private Receiver receiver;

    public SetCassetteData(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new SetCassetteDataRsp(receiver.setCassetteData(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // The cassette parameter is read from the receiver only when the request is built inside
        // execute, so it reflects whatever the receiver holds at that moment.
        SetCassetteDataRequest request = new SetCassetteDataRequest(receiver.getSetCassetteDataPrm());
        return new Bytestring(request.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
