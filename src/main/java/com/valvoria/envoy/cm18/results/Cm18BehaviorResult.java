/*
 * Mutable base result for CM18 operations, holding a reply code and description set through
 * setters; subclasses add fields for specific operations.
 */
package com.valvoria.envoy.cm18.results;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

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
     * True only when the stored code equals the numeric value of ReplyCodeVal.OK.
     */
    public boolean isOk() {
        return ReplyCodeVal.OK.getValue() == this.replyCode;
    }
    
}
