/*
 * Holds the reply code, reply text and Model returned when the device's model number is fetched;
 * all three are final and set only by the constructor.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.cm18.Model;

public class CM18FetchModelNumberRsp extends APIObject {

    private final int replyCode;
    private final String replyDescription;
    private final Model modelNumber;

    public CM18FetchModelNumberRsp(int replyCode, String replyDescription, Model modelNumber) {
        this.replyCode = replyCode;
        this.replyDescription = replyDescription;
        this.modelNumber = modelNumber;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getReplyDescription() {
        return replyDescription;
    }

    public Model getModelNumber() {
        return modelNumber;
    }
}
