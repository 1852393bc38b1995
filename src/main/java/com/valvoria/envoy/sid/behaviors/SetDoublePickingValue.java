package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles setting the double picking value in the hardware.
 */
public class SetDoublePickingValue extends GetStatus {
	
	private final static String BEHAVIOR_NAME = "SetDoublePickingValue";
	
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public SetDoublePickingValue(CommLink communicationLink, SidState deviceState) {
		super(communicationLink, deviceState);

		command = new Bytestring();
		// The ten command bytes are all fixed. No parameters are taken, so the same value is
		// always sent.
		command.appendB((byte) 0x24);
		command.appendB((byte) 0x20);
		command.appendB((byte) 0x0b);
		command.appendB((byte) 0x10);
		command.appendB((byte) 0x00);
		command.appendB((byte) 0x32);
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
				// The reply is the standard 64-byte status block. Any other length gives false.
				Bytestring rsp = readMessage(GetStatus.RESPONSE_LENGTH, GetStatus.READ_TIMEOUT);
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
