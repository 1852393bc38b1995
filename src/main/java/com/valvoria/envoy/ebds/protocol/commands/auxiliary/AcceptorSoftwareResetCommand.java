/*
 * Auxiliary command that overrides both zero data bytes, so it serializes as 0x7F, 0x7F, 0x7F.
 */
package com.valvoria.envoy.ebds.protocol.commands.auxiliary;

import com.valvoria.envoy.ebds.protocol.commands.AuxiliaryCommand;

public class AcceptorSoftwareResetCommand extends AuxiliaryCommand {
	
	protected byte getDataA() {
		return (byte)0x7F;
	}
	
	protected byte getDataB() {
		return (byte)0x7F;
	}
	
	protected byte getCommand() {
		return (byte)0x7F;
	}
}
