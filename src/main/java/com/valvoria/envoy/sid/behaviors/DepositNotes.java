package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.DepositNotesPrm;
import com.valvoria.envoy.sid.SidState;

/**
 * This behavior handles depositing notes of a specified
 * currency into the bag.
 */
public class DepositNotes extends GetStatus {
	private final static String BEHAVIOR_NAME = "DepositNotes";
	private final static String MSG_INVALID_CURRENCY = "The specified currency is not configured for the device.";
	
	// the device state
	private SidState deviceState;
	
	// the command to execute for this behavior
	private Bytestring command;
	
	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public DepositNotes(CommLink communicationLink, SidState deviceState) {
		// The base constructor also builds the status command, which this class replaces with its
		// own in perform.
		super(communicationLink, deviceState);
		this.deviceState = deviceState;

		// set up command
		command = new Bytestring(10);
		// Bytes 0 and 1 select the command. The remaining eight bytes are fixed except byte 4.
		command.setByte(0, (byte) 0x24);
		command.setByte(1, (byte) 0x31);
		// Byte 2 is the treatment on trouble
		command.clearBit(2, 3);
		command.clearBit(2, 2);
		command.clearBit(2, 1);
		command.clearBit(2, 0);
		// Byte 2 ends up as 0xD0: bits 7, 6 and 4 set, bits 0 to 3 and 5 clear.
		command.setBit(2, 6);
		command.clearBit(2, 5);
		command.setBit(2, 4);
		command.setBit(2, 7);
		command.setByte(3, (byte) 0);
		// Byte 4 defaults to one and is replaced by the currency slot in setParameters
		command.setByte(4, (byte) 1);
		command.setByte(5, (byte) 0);
		command.setByte(6, (byte) 0);
		command.setByte(7, (byte) 0);
		command.setByte(8, (byte) 0);
		command.setByte(9, (byte) 0);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	/**
	 * Sets the configuration parameters for this behavior
	 * @param parameters the configuration parameters
	 * @exception APICommandException thrown if the specified currency is not
	 * configured for the device
	 */
	public void setParameters(DepositNotesPrm parameters) throws APICommandException {
		CurrencyCode currencyCode = parameters.getCurrencyCode();
		// A return of -1 means the currency has no slot on this device. Any other value is sent as
		// the slot byte.
		int slot = deviceState.getCurrencySlot(currencyCode);
		if (slot == -1) {
			// the specified currency is invalid
			throw new APICommandException(EnvoyError.BADPARAMETER, MSG_INVALID_CURRENCY);
		}
		// The slot is truncated to one byte. The command keeps this slot for every later perform
		// until setParameters is called again.
		command.setByte(4, (byte) slot);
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
				// The reply is the 64-byte status block. The wait is ten seconds, longer than the
				// shared status timeout.
				Bytestring rsp = readMessage(GetStatus.RESPONSE_LENGTH, 10000);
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
