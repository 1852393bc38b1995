package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles opening the safe door.
 */
public class OpenSafeDoor extends GetStatus {

	private final static String BEHAVIOR_NAME = "OpenSafeDoor";

	// the command to execute for this action
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public OpenSafeDoor(CommLink communicationLink, SidState deviceState) {
		// The command built by the base class is shadowed by this class's own command below.
		super(communicationLink, deviceState);

		// initialize the command to execute for this behavior
		command = new Bytestring();
		command.appendB((byte) 0x24);
		command.appendB((byte) 0x61);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	/**
	 * Executes the behavior
	 * @return true if the behavior succeeds, otherwise false
	 * @exception APICommandException thrown if the parameters are not acceptable for 
	 * the behavior, or the action is not valid at this time with this device 
     * configuration
	 */
	@Override
	public boolean perform() throws APICommandException {
		boolean result = false;
		if (prepareCommunicationLink()) {
			if (sendMessage(command)) { 
				// The door command replies with the standard 64-byte status block.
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
