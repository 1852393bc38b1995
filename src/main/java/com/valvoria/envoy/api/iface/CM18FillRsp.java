/*
 * Holds a reply code, reply text, the code of the command it answers and a raw data string. The
 * constructor's commandCode is stored in code and returned by getCommandCode.
 */
package com.valvoria.envoy.api.iface;

public class CM18FillRsp extends APIObject {
    private int replyCode;
    private String replyCodeDesc;
    private int code;
    private String data;

    public CM18FillRsp(int replyCode, String replyCodeDesc, int commandCode, String data) {
        this.replyCode = replyCode;
        this.replyCodeDesc = replyCodeDesc;
        this.code = commandCode;
        this.data = data;
    }

    public int getReplyCode() {
        return replyCode;
    }

    public String getReplyCodeDesc() {
        return replyCodeDesc;
    }

    public int getCommandCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
