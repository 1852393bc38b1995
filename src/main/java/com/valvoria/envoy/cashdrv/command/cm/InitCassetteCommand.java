package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.InitCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

/**
 * Initialize a cassette.
 * 
 * When the machine setup holds an access code, <code>cassetteAccessCode</code>
 * takes that value once the setup is assigned.
 */
public class InitCassetteCommand extends SidedCommand {
	private static final String COMMA = ",";
	
	private char cassetteId;
	private String cassetteAccessCode;
	
	
	public InitCassetteCommand() {
		setCommandId(CommandId.INIT_CASSETTE);
		setMachineCommandId(CommandLabel.I);
		initResponseTokenIndex(5, 0, 1, 4);
	}
	
	
	
	@Override
	public void setMachineSetup(IMachineSetup machineSetup) {
		super.setMachineSetup(machineSetup);
		// The cast assumes every setup passed in is a MachineCMSetup; any other type throws
		// ClassCastException.
		MachineCMSetup localMachineSetup = (MachineCMSetup) getMachineSetup();
		// A null access code in the setup leaves any value set earlier through
		// setCassetteAccessCode in place.
		if (localMachineSetup.getAccessCode() != null) {
			cassetteAccessCode = localMachineSetup.getAccessCode();
		}
	}



	/**
	 * 
	 * @return char - cassette id to be set to the command
	 */
	public char getCassetteId()  {
		return cassetteId;
	}
	
	
	/**
	 * Set the cassette id for the command. Target is set to command in toCommandText
	 * @param cassetteId - code for the requested cassette
	 */
	public void setCassetteId(char cassetteId)  {
		this.cassetteId = cassetteId;
	}
	
	
	/**
	 * 
	 * @return String - cassette access code to be set to the command
	 */
	public String getCassetteAccessCode() {
		return cassetteAccessCode;
	}



	/**
	 * Set the cassette access code for the command
	 */
	public void setCassetteAccessCode(String cassetteAccessCode) {
		this.cassetteAccessCode = cassetteAccessCode;
	}



	@Override
	public String toCommandText() {
		// A null cassetteAccessCode is written out as the text "null"; the last field is always
		// "0".
		return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getSide() + COMMA +
				CashDrvUtility.composeTargetString(cassetteId) + COMMA + cassetteAccessCode + COMMA + "0";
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
	
	@Override
	protected InitCassetteResponse readResponseData(String[] tokens,
			ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
		InitCassetteResponse response = null;
		response = new InitCassetteResponse(replyCodeInfo);
		if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
			// Once any data is present, at least six tokens are required, which covers index 3 and
			// index 5.
			if (tokens.length < 6) {
                throw new FormatException("Response data format invalid: expected 6 tokens, " + tokens.length +
                        " present - " + responseText);
			}
			int iToken = getResponseReplyCodeTokenIndex() + 1;
			
			try {
				/* Skip side token */
				int responseCassetteIdTokenIndex = 3;
				response.setCassetteId(tokens[responseCassetteIdTokenIndex].charAt(0));
				
				// Token 5, the first one after the reply code, is parsed as a decimal integer
				// message code.
				response.setMessage(Integer.parseInt(tokens[iToken++]));
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | 
					ClassCastException | UnsupportedOperationException e) {
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
			}
		}
		return response;
	}
	
	
	/**
	 * Get the rules for this command. Only one rule, assumed always to be
	 * valid.
	 * 
	 * @return command rule list
	 */
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, InitCassetteCommand.class, 800000), };
	}
}
