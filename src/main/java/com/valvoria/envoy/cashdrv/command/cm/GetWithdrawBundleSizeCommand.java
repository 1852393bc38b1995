package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetWithdrawBundleSizeResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Gets the withdraw bundle size from the CM.
 */

public class GetWithdrawBundleSizeCommand extends TCommandCM {
	
	/** Number of data tokens following the reply code */
	private static final int DATA_TOKENS = 1;
	
	/** Token index of the withdraw bundle size */
	private static final int WITHDRAW_BUNDLE_SIZE_POS = 5;
	
	public GetWithdrawBundleSizeCommand() {
		setCommandId(CommandId.GET_WITHDRAW_BUNDLE_SIZE);
		initResponseTokenIndex(5, 0, 1, 4);
	}
	
	/**
	 * @return String
	 */
	protected String getTarget() {
		return "0";
	}
	
	/**
	 * @return String
	 */
	protected String getTestType() {
		return "66";
	}
	
	/**
	 * Compose the error message for failure of {@link #readResponseData}.
	 * 
	 * @param eMessage
	 * @param iToken
	 * @param tokens
	 * @param responseText
	 * @return String
	 */
	public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
		if (iToken < tokens.length) {
            return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText;
		}
        return "Response format invalid (" + eMessage + "): error in reading expected token " + iToken + " - " + responseText;
	}
	
	/**
	 * Read data fields from the supplied response tokens.
	 * 
	 * @param tokens
	 *            String[]
	 * @param replyCodeInfo
	 *            ReplyCodeInfo
	 * @param responseText
	 *            String
	 * @return GetWithdrawBundleSizeResponse
	 * @throws FormatException
	 *             FormatException
	 */
	public GetWithdrawBundleSizeResponse readResponseData(String[] tokens,
	        ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
		GetWithdrawBundleSizeResponse response = new GetWithdrawBundleSizeResponse(replyCodeInfo);
		if (replyCodeInfo.getReplyCode().isOkResponse()) {
			int iToken = getResponseReplyCodeTokenIndex() + 1;
			// The expected count printed in the message uses a literal 1, which matches
			// DATA_TOKENS only while that constant stays 1.
			if (tokens.length < (iToken + DATA_TOKENS)) {
                throw new FormatException("Response data format invalid: expected " + (iToken + 1) + " tokens, " + tokens.length +
                        " present - " + responseText);
			}
			try {
				// Reads the fixed position 5 rather than iToken; the two agree only while the
				// reply code stays at index 4.
				response.setWithdrawBundleSize(Integer.parseInt(tokens[WITHDRAW_BUNDLE_SIZE_POS]));
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | 
					ClassCastException | UnsupportedOperationException e) {
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
			}
		}
		return response;
	}
	
	/**
	 * @return CommandRule[]
	 */
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, GetWithdrawBundleSizeCommand.class, 5000), };
	}
	
}
