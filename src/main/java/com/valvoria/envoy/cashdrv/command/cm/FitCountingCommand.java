/*
 * Counting command that plugs fixed values into DCommandCM: type "10" and target "0000". It hands
 * response parsing to the inherited readCountingResponse, so the reply becomes a CountingResponse.
 * Its rule carries the value 60000, where the other rules here use 5000, 7000 or 0.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public class FitCountingCommand extends DCommandCM {

	public FitCountingCommand() {
		setCommandId(CommandId.FIT_COUNTING);
	}

	@Override
	protected String getDType() {
		return "10";
	}
	
	@Override
	protected String getTarget() {
		return "0000";
	}
	

	@Override
	protected CountingResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
			String responseText) throws FormatException {
		return readCountingResponse(tokens,replyCodeInfo, responseText);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public static CommandRule[] getRules() {
		return new CommandRule[] { CommandRule.unversioned(null, FitCountingCommand.class, 60000) };
	}
}
