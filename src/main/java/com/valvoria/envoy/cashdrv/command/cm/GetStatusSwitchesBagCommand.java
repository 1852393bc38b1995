/*
 * Builds a query for the bag and switch status of one deposit module and turns the hex reply into
 * a BagAndSwitchesStatus. The caller picks the module with setTargetModule before the command is
 * sent, because getTarget reads that field. On an OK reply, readResponseData takes the four tokens
 * that follow the reply code in order. The first two go to the status constructor. The third is a
 * switch bitmask and the fourth a sensor bitmask, both decoded into flags. Any parse or index
 * failure is rethrown as a FormatException whose text comes from getExceptionMessage.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.BagAndSwitchesStatus;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.response.GetStatusSwitchesBagResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Get bag and switches status of a deposit module.
 */
public class GetStatusSwitchesBagCommand extends TCommandCM {

	/**
	 * Deposit module id sent as the command target; this class assigns it only in setTargetModule,
	 * after checking it.
	 */
	private char targetModule;

	public GetStatusSwitchesBagCommand() {
		setCommandId(CommandId.GET_STATUS_SWITCHES_BAG);
		initResponseTokenIndex(5, 0, 1, 4);
	}
	
	/**
	 * @param targetModule the targetModule to set
	 */
	public void setTargetModule(char targetModule) {
		// Rejecting ids that DepositModule does not accept means the field holds only a deposit id
		// or whatever it held before.
		if (!DepositModule.isDepositId(targetModule)) {
			throw new IllegalArgumentException("Invalid deposit target parameter: " + targetModule);
		}
		this.targetModule = targetModule;
	}

	/**
	 * The target is the stored module id as a one-character string, and the same value is copied
	 * into the parsed status.
	 */
	@Override
	protected String getTarget() {
		return String.valueOf(targetModule);
	}
	
	@Override
	protected String getTestType() {
		return "5";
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
	 * {@link GetStatusSwitchesBagResponse}
	 * 
	 * @param tokens tokens of the response
	 * @param replyCodeInfo information on the response reply code
	 * @param responseText response text
	 * @return response object
	 * @throws FormatException on response error
	 */
	@Override
	protected GetStatusSwitchesBagResponse readResponseData(String[] tokens,
	        ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {

		GetStatusSwitchesBagResponse response = new GetStatusSwitchesBagResponse(replyCodeInfo);
		// When the reply is not OK, the response carries only the reply code info and no bag
		// status.
		if (replyCodeInfo.getReplyCode().isOkResponse()) {
			int iToken = getResponseReplyCodeTokenIndex() + 1;
			// Four data tokens must follow the reply code, so the array needs at least iToken + 4
			// entries; a shorter reply fails here before any parsing.
			if (tokens.length < (iToken + 4)) {
                throw new FormatException("Response data format invalid: expected " + (iToken + 4) + " tokens, " + tokens.length +
                        " present - " + responseText);
			}
			try {
				// All four status tokens are parsed in base 16, so "0A" reads as 10; each read
				// moves iToken forward by one.
				BagAndSwitchesStatus bagAndSwitchesStatus = new BagAndSwitchesStatus(getTarget(),
						Integer.parseInt(tokens[iToken++], 16),
						Integer.parseInt(tokens[iToken++], 16));
				int switchStatus = Integer.parseInt(tokens[iToken++], 16);
				// Only bit 0 of the switch token is used: 0x1 means the linear switch is present.
				bagAndSwitchesStatus.setSwitchLinearPresent((switchStatus & 0x00000001) != 0);
				// Bits 0 to 12 of the sensor token each set one flag. For example, "203" gives
				// 0x203 = 0x200 + 0x2 + 0x1, which sets insertion A, insertion B and handle
				// closed, with all other flags false.
				int sensorStatus = Integer.parseInt(tokens[iToken++], 16);
				bagAndSwitchesStatus.setBagInsertionAPresent((sensorStatus & 0x00000001) != 0);
				bagAndSwitchesStatus.setBagInsertionBPresent((sensorStatus & 0x00000002) != 0);
				bagAndSwitchesStatus.setBagFrontInsertionCPresent((sensorStatus & 0x00000004) != 0);
				bagAndSwitchesStatus.setBagFrontInsertionDPresent((sensorStatus & 0x00000008) != 0);
				bagAndSwitchesStatus.setStackerHomeSensorPresent((sensorStatus & 0x00000010) != 0);
				bagAndSwitchesStatus.setElevatorUpSensorPresent((sensorStatus & 0x00000020) != 0);
				bagAndSwitchesStatus.setElevatorDownSensorPresent((sensorStatus & 0x00000040) != 0);
				bagAndSwitchesStatus.setOptionalBagSensorCPresent((sensorStatus & 0x00000080) != 0);
				bagAndSwitchesStatus.setOptionalBagSensorHPresent((sensorStatus & 0x00000100) != 0);
				bagAndSwitchesStatus.setHandleSensorClosed((sensorStatus & 0x00000200) != 0);
				bagAndSwitchesStatus.setKeyBagSensorPresent((sensorStatus & 0x00000400) != 0);
				bagAndSwitchesStatus.setOptionalSensor1Present((sensorStatus & 0x00000800) != 0);
				bagAndSwitchesStatus.setOptionalSensor2Present((sensorStatus & 0x00001000) != 0);
				response.setBagAndSwitchesStatus(bagAndSwitchesStatus);
			} catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | 
					ClassCastException | UnsupportedOperationException e) {
				// The message carries the value iToken has when the exception is thrown, plus the
				// full response text.
				throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
			}
		}

		return response;
	}

	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, GetStatusSwitchesBagCommand.class, 7000), };
	}

}
