/*
 * Lets driver exceptions expose a numeric reply code and a short description in the same way.
 */
package com.valvoria.envoy.cashdrv.exception;

public interface ICashDrvException {
	int getErrorCode();
	String getErrorDesc();
}
