package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.NoteValidation;
import com.valvoria.envoy.sid.NoteValidationCodes;
import com.valvoria.envoy.sid.SidState;
import com.valvoria.envoy.sid.StatusRsp;

/**
 * This behavior handles retrieving the validation data for the last note deposited
 */
public class GetLastNoteValidation extends GetStatus {
	private final static String BEHAVIOR_NAME = "GetLastNoteValidation";
	
	// the device state
	private SidState deviceState;
	
	// the command to execute for this behavior
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public GetLastNoteValidation(CommLink communicationLink, SidState deviceState) {
		super(communicationLink, deviceState);
		this.deviceState = deviceState;

		// set up command
		command = new Bytestring();
		command.appendB((byte) 0x05);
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
				// The reply is the 64-byte status block. Its validation byte describes the last
				// note.
				Bytestring rsp = readMessage(GetStatus.RESPONSE_LENGTH, GetStatus.READ_TIMEOUT);
				// check response length
				if (rsp.getLength() == GetStatus.RESPONSE_LENGTH) {
					processMessage(rsp);
					result = true;
					
					StatusRsp rspObj = getResult();
					NoteValidation validation = rspObj.getNoteValidation();
					// Only failed validations are stored in the device state. A successful note
					// leaves the previous stored value in place.
					if (validation.getErrorCode() != NoteValidationCodes.NoError) {
						// we had an error on the last note - remember it in the device state
						deviceState.setLastNoteRsp(rspObj);
					}
				}
			}
		}
		
		return result;
	}
}
