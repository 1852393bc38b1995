/*
 * Holds the reply code, reply text and serial number string of a serial-number request; all three
 * are final and set only by the constructor.
 */
package com.valvoria.envoy.api.iface;

public class CM18GetSerialNumberRsp extends APIObject {

    private final int replyCode;
    private final String replyDescription;
    private final String serialNumber;

    public CM18GetSerialNumberRsp(int replyCode, String replyDescription, String serialNumber) {
        this.replyCode = replyCode;
        this.replyDescription = replyDescription;
        this.serialNumber = serialNumber;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getReplyDescription() {
        return replyDescription;
    }

    public String getSerialNumber() {
        return serialNumber;
    }
}
