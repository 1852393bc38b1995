package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles resetting the hardware state. 
 */
public class Reset extends GetStatus {
	private final static String BEHAVIOR_NAME = "Reset";

	// the command to execute for this behavior
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public Reset(CommLink communicationLink, SidState deviceState) {
		super(communicationLink, deviceState);

		// initialize the command to execute for this behavior
		command = new Bytestring();
		// The command is ten bytes: the prefix 0x24, then 0x01 and 0x31, padded with zeros.
		command.appendB((byte) 0x24);
		command.appendB((byte) 0x01);
		command.appendB((byte) 0x31);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x00);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	/**
	 * Executes the behavior
	 * @return true if the behavior succeeds, otherwise false
	 */
	@Override
	public boolean perform() {
		boolean result = false;
		if (prepareCommunicationLink()) {
			if (sendMessage(command)) { 
				Bytestring rsp = readMessage(GetStatus.RESPONSE_LENGTH, GetStatus.READ_TIMEOUT);
				// Reads repeat until one completes without a communication error. There is no
				// limit on retries, so a device that never answers blocks here.
				while (getLastCommunicationError() != CommError.OK) {
					rsp = readMessage(GetStatus.RESPONSE_LENGTH, GetStatus.READ_TIMEOUT);
				}
				// check response length
				if (rsp.getLength() == GetStatus.RESPONSE_LENGTH) {
					processMessage(rsp);
					result = true;
				}
			}
		}
		
		return result;
	}
}
