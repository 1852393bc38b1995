/*
 * Sends the Get Firmware Version request and wraps the reply. buildCmd serializes a
 * FirmwareVersionRequest that takes no parameters. execute sends it through
 * receiver.getFirmwareVersion and returns a FirmwareVersionRsp built from the reply's binary
 * string. Nothing has to be set on the receiver first.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.FirmwareVersionRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.FirmwareVersionRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class GetFirmwareVersion implements ICommand {
    private static final String NAME = "Get Firmware Version Command";
    private Receiver receiver;



    public GetFirmwareVersion(Receiver receiver) {
        this.receiver = receiver;
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new FirmwareVersionRsp (receiver.getFirmwareVersion(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd(){
        FirmwareVersionRequest versionRequest = new FirmwareVersionRequest();
        return new Bytestring(versionRequest.serialize());

    }

    @Override
    public String getName() {
        return NAME;
    }


}
