/*
 * Queries the bag full amount of one deposit module with test type "3", targeting the module set
 * through setTargetModule. The constructor already demands 6 tokens, so an OK reply always has one
 * value after the reply code at index 4. That value is parsed as a signed decimal integer and
 * stored on the response. A non-OK reply returns the response with only its reply information.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.response.GetBagFullAmountResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public class GetBagFullAmountCommand extends TCommandCM {

	private char targetModule;
	

	public GetBagFullAmountCommand() {
		setCommandId(CommandId.GET_BAG_FULL_AMOUNT);
		initResponseTokenIndex(
				6,	// tokens minimum number of entire response 
				0,	// index of first token (header)
				1,	// index of sequence number
				4);	// index of reply code
	}
	
	public void setTargetModule(char targetModule) {
		if(!DepositModule.isDepositId(targetModule)) {
			// The check runs before assignment, so a rejected id leaves the earlier target in
			// place.
			throw new IllegalArgumentException("Invalid get bag full amount target parameter: " + targetModule);
		}
		this.targetModule = targetModule;
	}

	@Override
	protected String getTarget() {
		return String.valueOf(targetModule);
	}

	@Override
	protected String getTestType() {
		return "3";
	}

	public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
		if (iToken < tokens.length) {
			return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText; 
		} else {
			return "Response format invalid (" + eMessage + "): error in reading expected token " + iToken  + " - " + responseText; 
		}
	}

	@Override
	protected GetBagFullAmountResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
			String responseText)
					throws FormatException {

		GetBagFullAmountResponse response = new GetBagFullAmountResponse(replyCodeInfo);
		
		// Only an OK reply code carries the amount; other replies are returned without reading
		// data tokens.
		if(replyCodeInfo.getReplyCode().isOkResponse()) {
			int iToken = getResponseReplyCodeTokenIndex() + 1;
	
			// The token minimum of 6 given in the constructor already covers this, since the data
			// index is 5.
			if (tokens.length < iToken + 1) {
				throw new FormatException("Response data format invalid: expected " + (iToken + 1) + " tokens, " + tokens.length + " present - " + responseText);
			}
			
			try {
				// Integer.valueOf parses a signed decimal, so "-5" is accepted. Text outside the
				// int range or not numeric throws NumberFormatException, which the
				// IllegalArgumentException branch turns into FormatException with the token index.
				response.setBagFullAmount(Integer.valueOf(tokens[iToken ++]));
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e); 
			}
		}

		return response;
	}
	
	// ----------------------------------------------------------------------------------------------------------------
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, GetBagFullAmountCommand.class, 7000) };
	}
	
 }
