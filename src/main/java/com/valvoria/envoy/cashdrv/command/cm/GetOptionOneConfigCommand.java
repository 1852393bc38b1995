package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetCMOptionOneConfigResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Command to get the setup for option one.
 */
public class GetOptionOneConfigCommand extends TCommandCM {
	
	private static final String COMMA = ",";
	
	/**
	 *  Typical construction
	 */
	public GetOptionOneConfigCommand() {
		setCommandId(CommandId.GET_OPTION_ONE_CONFIG);
		// Response token indices are set up by the superclass; the reply code index read back
		// below decides where the data token starts.
		initResponseTokenIndex(5, 0, 1, 4);
	}
	
	/**
	 * @see com.valvoria.envoy.cashdrv.command.cm.TCommandCM#getTarget()
	 */
	protected String getTarget() {
		return "0";
	}
	
	/**
	 * @see com.valvoria.envoy.cashdrv.command.cm.TCommandCM#getTestType()
	 */
	protected String getTestType() {
		return "32";
	}
	
	/**
	 * Get the rules for this command. Only one rule, assumed always to be
	 * valid.
	 * 
	 * @return command rule list
	 */
	
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, GetOptionOneConfigCommand.class, 5000), };
	}
	
	/**
	 * Read data fields from the supplied response tokens. Returns
	 * <code>GetCMOptionOneConfigResponse</code>
	 * 
	 * @param tokens
	 *            tokens of the response
	 * @param replyCodeInfo
	 *            reply code object
	 * @param responseText
	 *            response text
	 * @return response object
	 * @throws FormatException
	 *             on response error
	 */
	protected GetCMOptionOneConfigResponse	readResponseData(String[] tokens,
	        ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
		GetCMOptionOneConfigResponse response = null;
		// Only a plain OK reply carries data; any other reply code returns null rather than an
		// empty response object.
		if (replyCodeInfo.getReplyCode() == ReplyCodeVal.OK) {
			int iToken = getResponseReplyCodeTokenIndex() + 1;
			try {
				// iToken is advanced past the data token, so a failure caught here reports the
				// token after the one that was read.
				response = new GetCMOptionOneConfigResponse(replyCodeInfo, tokens[iToken++]);
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException |
					ClassCastException | UnsupportedOperationException e) {
				// Runtime parse and index failures are folded into FormatException so callers see
				// one checked error type.
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
			}
		}
		return response;
	}
	
	/**
	 * Compose the error message for failure of {@link #readResponseData}.
	 * 
	 * @param eMessage message text
	 * @param iToken current token index in response
	 * @param tokens tokens array in response
	 * @param responseText response text
	 * @return error message
	 */
	public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
		// When the failing index lies past the end of the array, the message names the expected
		// token instead of reading it.
		if (iToken < tokens.length) {
			return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " ("
			        + tokens[iToken] + ") - " + responseText;
		}
		return "Response format invalid (" + eMessage + "): error in reading " + "expected token " + iToken + " - "
		        + responseText;
	}
	
	/**
	 * Return the command text.
	 * getMachineCommandId() + "," + seqNo + "," + target + "," + testType
	 * 
	 * @return command
	 */
	public String toCommandText() {
		// Fields are comma separated in this order: label, sequence number, target "0", test type
		// "32".
		return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getTarget() + COMMA + getTestType();
	}
}
