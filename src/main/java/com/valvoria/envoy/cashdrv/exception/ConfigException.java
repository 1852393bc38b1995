package com.valvoria.envoy.cashdrv.exception;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

/**
 * Maps to the CONFIGURATION_ERROR reply code: a machine, protocol or connection set up wrongly.
 */
public class ConfigException extends Exception implements ICashDrvException {
	private static final long serialVersionUID = 1L;

	public ConfigException(String message) {
		super(message);
	}

	public ConfigException(String message, Throwable innerException) {
		super(message, innerException);
	}

	@Override
	public int getErrorCode() {
		return ReplyCodeVal.CONFIGURATION_ERROR.getValue();
	}

	@Override
	public String getErrorDesc() {
		return "Configuration error";
	}
}
