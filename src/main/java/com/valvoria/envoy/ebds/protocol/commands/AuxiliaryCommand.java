/*
 * Supplies an auxiliary message whose three serialized bytes are getDataA, getDataB and getCommand
 * in that order, with both data bytes defaulting to zero and a longer response timeout than plain
 * omnibus commands.
 */
package com.valvoria.envoy.ebds.protocol.commands;

import com.valvoria.envoy.ebds.protocol.MessageType;

public abstract class AuxiliaryCommand extends OmnibusCommand {

	public final MessageType getMessageType() {
		return MessageType.Auxiliary;
	}
	
	protected byte getDataA() {
		return (byte)0;
	}
	
	protected byte getDataB() {
		return (byte)0;
	}
	
	protected abstract byte getCommand();
	
	public byte getDataZero() {
		return getDataA();
	}

	public byte getDataOne() {
		return getDataB();
	}
	
	public byte getDataTwo() {
		return getCommand();
	}
	
	public int getResponseTimeout() {
		return 5000;
	}
}
