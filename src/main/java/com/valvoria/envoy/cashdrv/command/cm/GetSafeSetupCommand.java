package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Get safe setup command.
 */
public class GetSafeSetupCommand extends SessionControlCommand {
	
	/**
	 * Default construction.
	 */
	public GetSafeSetupCommand() {
		setCommandId(CommandId.GET_SAFE_SETUP);
		// Allows the logical side to be accepted for this session control command; the target and
		// side handling live in the superclass.
		setAcceptLogicalSide(true);
	}
	
	@Override
	protected String getTestType() {
		return "2";
	}
	
	/**
	 * Retrieve the rules for this command. Rules valid for all CM.
	 * 
	 * @return rules
	 */
	public static CommandRule[] getRules() {
		// A timeout argument of 0, unlike the 5000 used by sibling commands.
		return new CommandRule[] {
				CommandRule.unversioned(null, GetSafeSetupCommand.class, 0), };
	}
	
}
