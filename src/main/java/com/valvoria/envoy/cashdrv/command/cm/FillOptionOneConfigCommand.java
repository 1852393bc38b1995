package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

public class FillOptionOneConfigCommand extends FCommandCM {
	
	/**
	 * Starts empty, so if the setter is never called the request ends with a trailing comma, for
	 * example "F,5,9,".
	 */
	private String cmOptionOneConfig = "";

	public FillOptionOneConfigCommand() {
		setCommandId(CommandId.FILL_OPTION_ONE_CONFIG);
		// The reply code sits at index 3, after the echoed fill type at index 2.
		initResponseTokenIndex(
				4,	// tokens minimum number of entire response 
				0,	// index of first token (header)
				1,	// index of sequence number
				3);	// index of reply code
	}
	
	public void setCMOptionOneConfig (String configString) {
		this.cmOptionOneConfig = configString;
	}
	
  	/**
  	 * Returns the fill type string: "9" - Option One configuration
     * @return the fill type string
  	 */
	@Override
	protected String getFillType() {
		return "9";
	}

	@Override
	public String toCommandText() {
		// Appends the configuration string as a further comma-separated field after the fill type.
		return String.format("%s,%s", super.toCommandText(), cmOptionOneConfig);
	}
	
	// ================
	public static CommandRule[] getRules() {
		return new CommandRule[]{
				CommandRule.unversioned(null, FillOptionOneConfigCommand.class, 5000)
		};
	}

}
