/*
 * Gathers eight settings from the receiver into one set-info request, sends it, and returns the
 * reply as a binary string in a generic Response.
 */
package com.valvoria.envoy.hitachi.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.hitachi.protocol.requests.SetInfoRequest;
import com.valvoria.envoy.hitachi.receiver.Receiver;

import java.io.Serializable;

public class SetInfo implements ICommand {
    private static final String NAME = "Set Info";
    private Receiver receiver;

    public SetInfo(Receiver receiver) {
        this.receiver = receiver;
        // The constructor argument is used directly here; it is the same object just stored in the
        // field.
        receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        return new Response(receiver.setInfo(buildCmd()).toBinaryStr());
    }

    @Override
    public Bytestring buildCmd() {
        // All eight values are fetched from the receiver each time the request is built, so they
        // reflect its state when execute runs; they are passed positionally in the order
        // SetInfoRequest's constructor expects.
        SetInfoRequest setInfoRequest = new SetInfoRequest(
        		receiver.getTotalStackedNotesPrm(),
                receiver.getHardwareTypePrm(),
                receiver.getRoomOperationPrm(),
                receiver.getHardwareConfigPrm(),
                receiver.getCassetteDenomCodePrm(),
                receiver.getRepudiatedDenomCodesPrm(),
                receiver.getVerificationLevelPrm(),
                receiver.getUnfitLevelPrm());

        return new Bytestring(setInfoRequest.serialize());
    }

    @Override
    public String getName() {
        return NAME;
    }
}
