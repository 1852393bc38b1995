/*
 * Adds an integer message to the reply code and text kept by CM18Rsp, and maps that message to
 * fixed text through a private enum.
 */
package com.valvoria.envoy.api.iface;

public class CM18MessageRsp extends CM18Rsp {

    private enum Message {
        b0(0,"OK"),
        b1(1,"Denomination not present."),
        b2(2,"Cassette not present."),
        b3(3,"Different value for same cassette."),
        b4(4,"Wrong key code.");

        private int msg;
        private String desc;
        Message(int value, String desc) { msg = value; this.desc = desc; }
        public int toInt() { return msg; }
        @Override
        public String toString() { return this.desc; }

        /**
         * Linear search over the five constants; a value with no constant, such as 7, returns
         * null.
         */
        public static Message getFromInt(int msg) {
            for (Message message : values()) {
                if(message.toInt() == msg) { return message; }
            }
            return null;
        }
    }

    private int message;

    public CM18MessageRsp(int replyCode, String replyCodeDesc, int message) {
        super(replyCode, replyCodeDesc);
        this.message = message;
    }

    public int getMessage() { return this.message; }
    /**
     * Calls toString on the lookup result, so a message with no matching constant throws
     * NullPointerException here instead of returning text.
     */
    public String getDescription() { return Message.getFromInt(message).toString(); }
}
