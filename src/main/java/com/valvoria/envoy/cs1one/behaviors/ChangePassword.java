/*
 * Builds a change-password frame when constructed, then in perform opens the link, sends the
 * frame, reads one reply and keeps its reply code as the result. The frame is STX, command code
 * 0x21, the byte 0x57, one user digit, the current and updated password bytes, then ETX.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.ChangePasswordPrm;
import com.valvoria.envoy.cs1one.CommonRsp;

import org.apache.logging.log4j.Logger;

/**
 * Update the password for a user.
 */
public class ChangePassword extends Cs1OneBehavior {
	private static final String BEHAVIOR_NAME = "ChangePassword";
	
	private static final byte COMMAND_CODE = 0x21;
	private static final int TIMEOUT = 250;
	private static final int EXPECTED_LENGTH = 5;
	
	private Bytestring command = new Bytestring(0);
	private CommonRsp result;
	
	public ChangePassword(CommLink communicationLink,
						  CS1oneDeviceState deviceState,
						  Logger deviceLog,
						  ChangePasswordPrm parameters) {
		
		super(communicationLink, deviceState, deviceLog);
		
		command.appendB(Ascii.STX.getByte());
		command.appendB(COMMAND_CODE);
		command.appendB((byte)0x57);
		// The user digit is '0' plus the enum ordinal, so Administrator sends '0' and Master sends
		// '3'; reordering the User constants changes what is sent.
		command.appendB((byte)('0' + parameters.getUser().ordinal()));
		command.append(parameters.getCurrentPassword().getBytes());
		command.append(parameters.getUpdatedPassword().getBytes());
		command.appendB(Ascii.ETX.getByte());
	}

	@Override
	public String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	@Override
	public boolean perform() throws APICommandException {
		boolean successful = prepareCommunicationLink();
		
		if (successful) {
			successful = sendMessage(this.command);
			if (successful) {
				Bytestring response = readMessage(TIMEOUT);
				// A valid reply is exactly five bytes: STX, the echoed command code, two reply
				// code characters and ETX.
				successful = isValidResponse(response, EXPECTED_LENGTH, COMMAND_CODE);
				if (successful) {
					this.result = new CommonRsp(getReplyCode(response));
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * Stays null until perform has read a valid reply.
	 */
	public CommonRsp getResult() {
		return this.result;
	}
}
