package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles polling the hardware device state.
 */
public class PollStatus extends GetStatus {
	private final static String BEHAVIOR_NAME = "StatusPoll";

	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public PollStatus(CommLink communicationLink, SidState deviceState) {
		// This adds nothing but a different name. The status command and parsing are inherited
		// unchanged.
		super(communicationLink, deviceState);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}
}
