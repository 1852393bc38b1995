/*
 * Builds the fill type 9 command for a USB port on a target module, with the target taken from
 * targetModule. It adds the port and the enable flag after the text produced by the ZCommandCM
 * base.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Usb Port Enable Command
 * This command enables or disables a usb port of the target module
 */
public class EnableUsbCommand extends ZCommandCM {
	private char targetModule;
	private char usbPort;
	private char enable;

	public EnableUsbCommand() {
		setCommandId(CommandId.ENABLE_USB);
		initResponseTokenIndex(4,0,1,4);
	}

	@Override
	protected String getFillType() {
		return "9";
	}

	@Override
	protected String getTarget() {
		return String.valueOf(targetModule);
	}

	public void setTargetModule(char targetModule) {
		this.targetModule = targetModule;
	}
	
	int getUsbPort() {
		// The char widens to int, so a port of '1' is returned as 49, not 1.
		return usbPort;
	}
	
	public void setUsbPort(char usbPort) {
		this.usbPort = usbPort;
	}
	
	public char getEnable() {
		return enable;
	}
	
	public void setEnable(char enable) {
		this.enable = enable;
	}
	
	@Override
	public String toCommandText() {
		// The port and the flag are appended as single characters, each after a comma.
		return String.format("%s,%s,%s", super.toCommandText(), usbPort,enable);
	}

	public static CommandRule[] getRules() {
		return new CommandRule[]{
				CommandRule.unversioned(null, EnableUsbCommand.class, 7000)
		};
	}

}
