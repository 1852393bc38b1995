package com.valvoria.envoy.hitachi.communication;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

/**
 * Vendor response error codes returned by the device.
 *
 * This enum provides a mapping from those error codes to a String.
 *
 */
public enum VendorResponseErrorCode {
    E01("Command sending request has not been received."),
    E02("Response receiving request has not been received."),
    E11("Command length is shorter than the specified value."),
    E13("Command length is longer than the specified value."),
    E7E("Sending response data has not completed."),
    E7F("Receiving command data has not completed."),
    EF0("Unknown"),
    EF1("Unknown"),
    EF2("wValue is out of range or an odd number."),
    EF3("Specified endpoint does not exist."),
    EF5("Specified endpoint cannot be used."),
    EF6("Endpoint does not have data."),
    EF7("Unknown"),
    EF9("Beyond the number of receivable commands."),
    EFC("wLength other than 8."),;

    private final String desc;

    VendorResponseErrorCode(String desc) {
        String errorCode = this.name();
        // The leading E is dropped, so a description starts with the hex code, for example "F6:
        // Endpoint does not have data.".
        this.desc = errorCode.substring(1) + ": " + desc;
    }

    /**
     * Get the String.
     *
     * @return the error code followed by its description
     */
    @Override
    public String toString() {
        return desc;
    }

    /**
     * Convert to byte
     *
     * @return a byte
     */
    public byte toByte() {
        // The hex digits after the leading E form the code, so EF6 gives 0xF6, which as a signed
        // byte is -10. This makes comparisons with the signed buffer byte line up.
        return (byte) Integer.parseInt(name().substring(1), 16);
    }

    /**
     * Convert a byte to a VendorResponseErrorCode
     *
     * @param code a byte
     * @return a VendorResponseErrorCode
     */
    public static VendorResponseErrorCode fromByte(byte code) {
        // Linear search; an unknown code throws rather than returning null, so callers should
        // check isValidErrorCode first.
        for (VendorResponseErrorCode error : values()) {
            byte byteErrorCode = error.toByte();

            if (code == byteErrorCode)
                return error;
        }
        throw new APICommandException(EnvoyError.BADPARAMETER, "Requested unknown Hitachi Vendor Request Error.");
    }

    /**
     * Gives the same answer as fromByte succeeding, without the exception.
     */
    public static boolean isValidErrorCode(byte errorCode) {
        for (VendorResponseErrorCode error : values()) {
            byte byteErrorCode = error.toByte();

            if (errorCode == byteErrorCode)
                return true;
        }
        return false;
    }
}
