/*
 * Enumerates the status values of the envoy API, each paired with a fixed human-readable message
 * that getMessage returns; F400Error raises BADPARAMETER with it when it meets an unknown
 * dispenser code.
 */
package com.valvoria.envoy.api.enumtypes;

public enum EnvoyError {
    OK("Normal status."),
    CANTOPENPORT("Cannot open COM/USB port."),
    BADPARAMETER("Invalid parameter."),
    TIMEOUT("Command did not finish within expected time."),
    NOT_SUPPORTED("Command not supported."),
    CANTMIX("Cannot mix requested amount from available denominations."),
    FIRMFILE("Firmware missing/invalid. Unable to update."),
    COMMERROR("Communication line error."),
    NOTREGISTERED("Envoy is not registered."),
    BADSTATE("Preconditions indicated in message have not been met."),
    BADCURRENCY("Invalid currency.");

    /**
     * Set once by the constructor from the literal given with each constant.
     */
    private final String message;

    EnvoyError(String mess) {
        message = mess;
    }

    public String getMessage() {
        return message;
    }
}
