/*
 * Omnibus command that differs from its parent only in reporting the calibration message type.
 */
package com.valvoria.envoy.ebds.protocol.commands;

import com.valvoria.envoy.ebds.protocol.MessageType;

@SuppressWarnings("unused")
class CalibrateCommand extends OmnibusCommand {

	public final MessageType getMessageType() {
		return MessageType.Calibration;
	}


}
