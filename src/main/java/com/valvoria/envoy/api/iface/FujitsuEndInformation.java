package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.FujitsuRecyclerAddresses;
import com.valvoria.envoy.api.enumtypes.GSR50EndCode;
import com.valvoria.envoy.api.enumtypes.GSR50ErrorCategory;
import com.valvoria.envoy.api.enumtypes.GSR50HWErrorCode;

/**
 * The FujitsuEndInformation is the API object constructed upon a response.
 * It holds the end code, error category and error code of the Device Information data.
 * <p/>
 * This API object is immutable and checked upon initialization.
 */
public class FujitsuEndInformation extends FujitsuRecyclerInformation {

    private GSR50EndCode endCode;
    private GSR50HWErrorCode errorCode;
    private GSR50ErrorCategory errorCategory;

    /**
     * Fields are decoded from the raw data passed to the superclass, in the order category, error
     * code, end code.
     */
    public FujitsuEndInformation(byte[] data) {
        super(data);
        setErrorCategory();
        setErrorCode();
        setEndCode();
    }

    private void setErrorCode() {
        int address = FujitsuRecyclerAddresses.ENDINFOERRORCODE.getValue();
        // A word of 0x3030 is two ASCII '0' characters.
        int first2Bytes = getWord(address);
        // When the first word is neither "00" nor zero, the error code is in the following word
        if (first2Bytes != 0x3030 && first2Bytes != 0)
            errorCode = GSR50HWErrorCode.fromInt(getWord(address + 2));
        else
            errorCode = GSR50HWErrorCode.fromInt(getWord(address));
    }

    private void setEndCode() {
        int address = FujitsuRecyclerAddresses.ENDINFOENDCODE.getValue();
        // End code and category are each one byte, mapped through the enum's fromInt.
        int code = getByte(address);
        endCode = GSR50EndCode.fromInt(code);
    }

    private void setErrorCategory() {
        int address = FujitsuRecyclerAddresses.ENDINFOERRORCAT.getValue();
        int code = getByte(address);
        errorCategory = GSR50ErrorCategory.fromInt(code);
    }

    public GSR50EndCode getEndCode() {
        return endCode;
    }

    public GSR50ErrorCategory getErrorCategory() {
        return errorCategory;
    }

    public GSR50HWErrorCode getErrorCode() {
        return errorCode;
    }
}
