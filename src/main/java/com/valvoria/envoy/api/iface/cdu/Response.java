/*
 * Base class for CDU replies: it stores the raw reply bytes and decodes the header into a result
 * code from index 3 and an error code from indices 4 to 8. The error is decoded before the result,
 * so a bad error field stops construction first.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.cdu.CduError;
import com.valvoria.envoy.api.enumtypes.cdu.CduResult;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

public class Response extends APIObject{

	private byte[] binaryStr;
	private CduResult cduResult;
	private CduError cduError;

	public Response(byte[] binaryStr) {
		super();
		setBinaryStr(binaryStr);
		setCduErrorCode();
		setCduResult();
	}

	protected void setBinaryStr(byte[] binaryStr) {
		this.binaryStr = binaryStr;
	}
	
	public byte[] getBinaryStr() {
		return binaryStr;
	}

	public CduResult getResult() {
		return cduResult;
	}

    public CduError getError() {
        return cduError;
    }

    private void setCduResult() throws APICommandException {
		cduResult =  CduResult.fromInt(binaryStr[3]);
	}

	private void setCduErrorCode() {
	    // Each byte is taken as a character code, so byte 48 becomes '0'. The five characters are
	    // prefixed with E and looked up by enum constant name, and Enum.valueOf throws
	    // IllegalArgumentException when no constant matches.
	    char errorDigit1 = (char) Integer.parseInt(String.valueOf(binaryStr[4]));
	    char errorDigit2 = (char) Integer.parseInt(String.valueOf(binaryStr[5]));
	    char errorDigit3 = (char) Integer.parseInt(String.valueOf(binaryStr[6]));
	    char errorDigit4 = (char) Integer.parseInt(String.valueOf(binaryStr[7]));
	    char errorDigit5 = (char) Integer.parseInt(String.valueOf(binaryStr[8]));
		cduError =  CduError.valueOf("E" + errorDigit1 + errorDigit2 + errorDigit3 + errorDigit4 + errorDigit5);
	}
}
