package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Test command of type "7" on target "0". The reply code comes at index 4.
 */
public class ForceResetCommand extends TCommandCM {
	
	public ForceResetCommand() {
		setCommandId(CommandId.FORCE_RESET);
		initResponseTokenIndex(
				5,	// tokens minimum number of entire response 
				0,	// index of first token (header)
				1,	// index of sequence number
				4);	// index of reply code
	}

	@Override
	protected String getTarget() {
		return "0";
	}

	@Override
	protected String getTestType() {
		return "7";
	}

	// ================
	public static CommandRule[] getRules() {
		return new CommandRule[]{
				CommandRule.unversioned(null, ForceResetCommand.class, 5000)
		};
	}

}
