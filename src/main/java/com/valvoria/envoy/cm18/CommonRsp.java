package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.iface.APIObject;

/**
 * Response of some commands. Response contains a reply code and its description.
 *
 */
public class CommonRsp extends APIObject {
    /**
     * Both fields are final, so a response cannot change after it is built.
     */
    private final int replyCode;
    private final String replyCodeDescription;

    /**
     * Constructor
     *
     * @param replyCode response reply code
     * @param replyCodeDescription response reply code description
     */
    public CommonRsp(int replyCode, String replyCodeDescription){
        // The description is stored as given; no check is made that it matches the reply code.
        this.replyCode = replyCode;
        this.replyCodeDescription = replyCodeDescription;
    }

    /**
     * Get reply code
     *
     * @return reply code as an int
     */
    public int getReplyCode(){
        return replyCode;
    }

    /**
     * Get reply code description
     *
     * @return reply code description as a String
     */
    public String getReplyCodeDescription(){
        return replyCodeDescription;
    }
}
