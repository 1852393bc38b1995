package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles enabling the test currency in the hardware.
 */
public class EnableTestCurrency extends GetStatus {
	private final static String BEHAVIOR_NAME = "EnableTestCurrency";
	
	/**
	 * The command to execute for this behavior.
	 */
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public EnableTestCurrency(CommLink communicationLink, SidState deviceState) {
		// The command built by the base class is unused here. Only the two-byte command below is
		// sent.
		super(communicationLink, deviceState);

		// initialize the command to execute for this behavior
		command = new Bytestring();
		command.appendB((byte) 0x17);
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
				// The reply is a standard status block, parsed by the inherited status processing.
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
