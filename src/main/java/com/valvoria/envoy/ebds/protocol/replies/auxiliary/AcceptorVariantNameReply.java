/*
 * Holds the acceptor variant name carried by an auxiliary reply: objectifyData turns the data
 * bytes into text through the inherited objectifyText and stores it for getVariantName.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorVariantNameReply extends AuxiliaryReply {

    private String variantName;

    @Override
    public int getFramedLength() {
        return 37;
    }

    public String getVariantName() {
        return variantName;
    }

    void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    @Override
    public void objectifyData(byte[] serialized) {
        setVariantName(objectifyText(serialized));
    }
}
