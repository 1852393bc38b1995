/*
 * Sends the Get Banknote Info request and wraps the reply. buildCmd serializes a
 * BanknoteInfoRequest that needs no parameters. execute sends the bytes through
 * receiver.getBanknoteInfo and returns a BanknoteInfoRsp built from the reply's binary string.
 * Nothing has to be set on the receiver beforehand.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.BanknoteInfoRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

/**
 * Command: Get Banknote Info.
 * 
 */
public class GetBanknoteInfo implements ICommand {
    private static final String NAME = "Get Banknote Info Command";
    private Receiver receiver;
    public GetBanknoteInfo(Receiver receiver) {
        this.receiver = receiver;
        // The receiver's command name is replaced with this command's name when the command is
        // constructed.
        this.receiver.setCmdName(this.getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new BanknoteInfoRsp (receiver.getBanknoteInfo(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // A fresh request is built on each call, so calling buildCmd repeatedly gives independent
        // byte strings.
        BanknoteInfoRequest banknoteInfoRequest = new BanknoteInfoRequest();
        return new Bytestring(banknoteInfoRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
