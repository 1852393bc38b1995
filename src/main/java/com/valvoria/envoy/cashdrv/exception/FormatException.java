/*
 * Checked exception declared by parsing methods such as ICommand.getResponseFromText; through
 * ICashDrvException it reports COMMAND_FORMAT_ERROR and a fixed text, whatever the message.
 */
package com.valvoria.envoy.cashdrv.exception;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

public class FormatException extends Exception implements ICashDrvException {
	private static final long serialVersionUID = 7734898946107709389L;

	public FormatException(String message) {
		super(message);
	}

	/**
	 * Chains the underlying cause.
	 */
	public FormatException(String message, Throwable innerException) {
		super(message, innerException);
	}
    
    @Override
    public int getErrorCode() {
        return ReplyCodeVal.COMMAND_FORMAT_ERROR.getValue();
    }
    
    @Override
    public String getErrorDesc() {
        return "Format error";
    }
}
