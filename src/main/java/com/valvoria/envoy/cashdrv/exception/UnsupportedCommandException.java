/*
 * Checked exception declared by IMachine.getNewCommand and executeCommand; through
 * ICashDrvException it reports UNSUPPORTED_COMMAND and a fixed text, whatever the message.
 */
package com.valvoria.envoy.cashdrv.exception;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

public class UnsupportedCommandException extends Exception implements ICashDrvException {
	private static final long serialVersionUID = 3405322204767284218L;

	public UnsupportedCommandException(String message) {
		super(message);
	}

	/**
	 * Chains the underlying cause.
	 */
	public UnsupportedCommandException(String message, Throwable innerException) {
		super(message, innerException);
	}

	@Override
	public int getErrorCode() {
		return ReplyCodeVal.UNSUPPORTED_COMMAND.getValue();
	}

	@Override
	public String getErrorDesc() {
		return "Unsupported command error";
	}
}
