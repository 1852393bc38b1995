package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetReaderSessionStatsUploadResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Gets the session statistics from the reader
 */
public class GetReaderSessionStatsUploadCommand extends TCommandCM {
	
	/**
	 * Absolute token positions; statistics start at 5, right after the reply code token, and run
	 * through 19.
	 */
	private static final int PROCESSED_POS = 5;
	private static final int ACCEPTED_POS = 6;
	private static final int REFUSED_POS = 7;
	private static final int SUSPECT_POS = 8;
	private static final int NOTAUTH_POS = 9;
	private static final int CLSF_POS = 10;
	private static final int IRD_POS = 11;
	private static final int MAG_POS = 12;
	private static final int FORMAT_POS = 13;
	private static final int UNFIT_POS = 14;
	private static final int OVERRUN_POS = 15;
	private static final int DISABLECHAIN_POS = 16;
	private static final int UV_POS = 17;
	private static final int EXTREMEFIT_POS = 18;
	private static final int GENERICERR_POS = 19;
	
	public GetReaderSessionStatsUploadCommand() {
		setCommandId(CommandId.GET_READER_SESSION_STATS_UPLOAD);
		initResponseTokenIndex(5, 0, 1, 4);
	}
	
	/**
	 * @see com.valvoria.envoy.cashdrv.command.cm.TCommandCM#getTarget()
	 */
	protected String getTarget() {
		return "3";
	}
	
	/**
	 * @see com.valvoria.envoy.cashdrv.command.cm.TCommandCM#getTestType()
	 */
	protected String getTestType() {
		return "2";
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
		if (iToken < tokens.length) {
            return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText;
		}
        return "Response format invalid (" + eMessage + "): error in reading expected token " + iToken + " - " + responseText;
	}
	
	/**
	 * Read data fields from the supplied response tokens. Returns
	 * {@link GetReaderSessionStatsUploadResponse}
	 * 
	 * @param tokens
	 *            tokens of the response
	 * @param replyCodeInfo
	 *            information on the response reply code
	 * @param responseText
	 *            response text
	 * @return response object
	 * @throws FormatException
	 *             on response error
	 */
	
	protected GetReaderSessionStatsUploadResponse readResponseData(String[] tokens,
	        ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
		
		GetReaderSessionStatsUploadResponse response =
		    new GetReaderSessionStatsUploadResponse(replyCodeInfo);
		
		// okay to not have any data at all
		if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
			// have reply code plus statistics, check count
			int iToken = getResponseReplyCodeTokenIndex() + 1;
			// The 21-token minimum covers positions 5 to 19 plus trailing tokens; a shorter
			// partial reply is rejected before any parsing.
			if (tokens.length < 21) {
                throw new FormatException("Response data format invalid: expected " + 21 + " tokens, " + tokens.length +
                        " present - " + responseText);
			}
			
			try {
			
				// Positions are fixed, so iToken is never advanced and an error message always
				// names the first data token, not the one that failed.
				response.setProcessedNotes(Integer.parseInt(tokens[PROCESSED_POS]));
				response.setAcceptedNotes(Integer.parseInt(tokens[ACCEPTED_POS]));
				response.setRefusedNotes(Integer.parseInt(tokens[REFUSED_POS]));
				response.setSuspectedNotes(Integer.parseInt(tokens[SUSPECT_POS]));
				response.setNotAuthenticatedNotes(Integer.parseInt(tokens[NOTAUTH_POS]));
				response.setClassificationFailedNotes(Integer.parseInt(tokens[CLSF_POS]));
				response.setInfraredFailedNotes(Integer.parseInt(tokens[IRD_POS]));
				response.setMagneticFailedNotes(Integer.parseInt(tokens[MAG_POS]));
				response.setFormatFailedNotes(Integer.parseInt(tokens[FORMAT_POS]));
				response.setUnfitNotes(Integer.parseInt(tokens[UNFIT_POS]));
				response.setOverrunFailedNotes(Integer.parseInt(tokens[OVERRUN_POS]));
				response.setDisableChainRefusedNotes(Integer.parseInt(tokens[DISABLECHAIN_POS]));
				response.setUvFailedNotes(Integer.parseInt(tokens[UV_POS]));
				response.setExtremeFitFailedNotes(Integer.parseInt(tokens[EXTREMEFIT_POS]));
				response.setGenericErrorNotes(Integer.parseInt(tokens[GENERICERR_POS]));
			
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | 
					ClassCastException | UnsupportedOperationException e) {
				// A non-numeric count raises NumberFormatException, an IllegalArgumentException,
				// and is rethrown here as FormatException.
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
			}
		}

		return response;
	}
	
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, GetReaderSessionStatsUploadCommand.class, 5000), };
	}
	
}
