/*
 * Checked exception that carries a CommError for the caller; the error is stored as given, without
 * a null check.
 */
package com.valvoria.envoy.cashdrv.exception;

import com.valvoria.envoy.comm.common.CommError;

public class ConnectionException extends Exception {
    private CommError error;

    public ConnectionException(String message, CommError error) {
        super(message);
        this.error = error;
    }

    public CommError getCommError() {
        return error;
    }
}
