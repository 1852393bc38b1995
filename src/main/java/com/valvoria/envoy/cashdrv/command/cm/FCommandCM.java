/*
 * Base for the fill commands. It sends the label, the sequence number and a fill type supplied by
 * the subclass, joined by commas. When a short response is validated, the token at index 2 must
 * equal that same fill type, so the fill type from getFillType is both sent and checked. A
 * mismatch throws a FormatException that quotes the response.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/** 
 * Class FCommandCM
 * Abstract class for the fill commands
 */
abstract class FCommandCM extends CommandCM {
	
	private static final String COMMA = ",";
	
	private static final int RESPONSE_TOKEN_INDEX_FILL_TYPE = 2;

	private static final String RFI_UNEXPECTED_FILL_TYPE = 
			"Response format invalid: unexpected fill type (%s) - %s";

	/**
	 * Only the label is set here; each subclass sets its own command id and response token layout.
	 */
	FCommandCM() {
		setMachineCommandId(CommandLabel.F);
	}

	@Override
	public boolean needSessionOpen() {
		return false;
	}

	@Override
	public String toCommandText() {
		return getMachineCommandId().getValue()
				+ COMMA
				+ getSeqNumber()
				+ COMMA
				+ getFillType();
	}
	
  	/**
  	 * Returns the fill type string.
     * @return the fill type string
  	 */
  	protected abstract String getFillType();
  	
	/**
	 * For example, a subclass returning "9" accepts a response only if its third token is exactly
	 * "9"; the comparison is case- and whitespace-sensitive.
	 */
	@Override
	protected void otherValidationShortResponse(String [] tokens, String responseText)
			throws FormatException {
		String message = null;
		
		String expectedFillType = getFillType();
		String actualFillType = tokens[RESPONSE_TOKEN_INDEX_FILL_TYPE];
		
		if (!actualFillType.equals(expectedFillType)) {
			message = String.format(RFI_UNEXPECTED_FILL_TYPE, expectedFillType, responseText);
		}
		
		if (message != null) {
			throw new FormatException(message);
		}
	}
	
}
