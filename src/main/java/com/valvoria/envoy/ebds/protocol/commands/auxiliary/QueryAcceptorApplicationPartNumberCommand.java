/*
 * Auxiliary command serialized as 0x00, 0x00, 0x07: default zero data bytes, then command byte.
 */
package com.valvoria.envoy.ebds.protocol.commands.auxiliary;

import com.valvoria.envoy.ebds.protocol.commands.AuxiliaryCommand;

public class QueryAcceptorApplicationPartNumberCommand extends AuxiliaryCommand {
	
	protected byte getCommand() {
		return 0x07;
	}
}
