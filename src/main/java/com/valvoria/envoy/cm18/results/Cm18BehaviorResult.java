package com.valvoria.envoy.cm18.results;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

/**
 * Base result carrying a reply code and its description, both unset until their setters are
 * called.
 */
public class Cm18BehaviorResult {

    private int     replyCode;
    private String  replyDescription;
    
    public int getReplyCode() {
        return this.replyCode;
    }
    
    public void setReplyCode( int value ) {
        this.replyCode = value;
    }
    
    public String getReplyDescription() {
        return this.replyDescription;
    }
    
    public void setReplyDescription( String value ) {
        this.replyDescription = value;
    }
    
    /**
     * True only when the reply was OK. The reply code is the machine's own (1 on a CM18, 101 on
     * the others), so the check reads the reply value's name that the behaviors set as description.
     */
    public boolean isOk() {
        return ReplyCodeVal.OK.name().equals(this.replyDescription);
    }
    
}
