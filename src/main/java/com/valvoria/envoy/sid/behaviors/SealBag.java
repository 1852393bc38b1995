package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles the sealing of the deposit bag. 
 */
public class SealBag extends GetStatus {
	private final static String BEHAVIOR_NAME = "SealBag";
	
	/**
	 * Sealing uses a 30-second wait, which shadows the shared five-second timeout.
	 */
	private final static int READ_TIMEOUT = 30000;

	// the command to execute for this behavior
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public SealBag(CommLink communicationLink, SidState deviceState) {
		super(communicationLink, deviceState);

		// initialize the command to execute for this behavior
		command = new Bytestring();
		command.appendB((byte) 0x24);
		command.appendB((byte) 0x60);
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
				// The reply is the status block, read with this class's longer timeout.
				Bytestring rsp = readMessage(GetStatus.RESPONSE_LENGTH, READ_TIMEOUT);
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
