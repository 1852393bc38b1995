package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Superclass for all l commands common fields and methods.
 */
abstract class LCommandCM extends CommandCM {

	private static final String COMMA = ",";
	
	private static final String TOKENS_WRONG_LENGTH = "Not the right number of tokens";
	
	/**
	 *  Construct the label L command.
	 *
	 */
	LCommandCM() {
		setMachineCommandId(CommandLabel.L);
	}

	/**
	 * Get the target of the command.
	 * 
	 * @return command target 
	 */
	abstract String getTarget();
	
	/**
	 * Get the command type, can be either read (0) or write(1)
	 * 
	 * @return command type
	 */
	abstract String getCommandType();
	/**
	 * Get the data to be set to the CM.
	 * 
	 * @return command data
	 */
	abstract String getData();
	
	@Override
	/**
	 * Indicates whether or not a session must be opened before this command
	 * is sent.  Returns <code>false</code> by default.
	 * 
	 * @return boolean
	 */
	public boolean needSessionOpen() {
		return false;
	}

	@Override
	public String toCommandText() {
		// Only label, sequence number and target are sent; getCommandType and getData are not part
		// of this text.
		return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getTarget();
	}
	
	@Override
	/**
	 * Validation of a short response checks that it has exactly three tokens.
	 * Otherwise throws FormatException.
	 * 
	 * @param tokens
	 *            tokens read from the response
	 * @param responseText 
	 * @throws FormatException
	 *             on error
	 */
	protected void otherValidationShortResponse(String[] tokens, String responseText) throws FormatException {
		// A short reply must have exactly three tokens; any other count raises FormatException
		// with a generic message that does not include the response text.
		if (tokens.length != 3) {
			throw new FormatException(TOKENS_WRONG_LENGTH);
		}
	}
}
