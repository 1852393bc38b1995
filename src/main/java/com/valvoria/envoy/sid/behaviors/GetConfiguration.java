/*
 * Asks the device for its configuration with a command that also carries the local date and time,
 * then reads a 128-byte reply. processMessage creates the GetConfigurationRsp and fills in the
 * currency slots. processDeviceConfigData then adds hardware-presence flags to that same object,
 * so it must run second. perform judges success only by whether a response object exists, and
 * getResult hands it out.
 */
package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.GetConfigurationRsp;

import java.util.Arrays;
import java.util.Calendar;

/**
 * This behavior handles retrieving the configuration from the hardware
 */
public class GetConfiguration extends SidBehavior {

	private final static String BEHAVIOR_NAME = "GetConfiguration";
	
	/**
	 * A reply of any other length is not parsed at all.
	 */
	private final static int RESPONSE_LENGTH = 128;
	private final static int READ_TIMEOUT = 1500;
	private final static int CURRENCY_SLOT_COUNT = 3;
	
	private final static int CONFIG_DATA_OFFSET = 0;
	
	private Bytestring command;
	private GetConfigurationRsp response;

	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceName the registered device name
	 */
	public GetConfiguration(CommLink communicationLink, String deviceName) {
		super(communicationLink, deviceName);
		// The timestamp is taken when the behavior is constructed, not when perform sends the
		// command.
		Calendar cal = Calendar.getInstance();
		
		command = new Bytestring();
		command.appendB((byte) 0x12);
		command.appendB((byte) cal.get(Calendar.DAY_OF_MONTH));
		// Calendar months run from 0, so January is sent as 1.
		command.appendB((byte) (cal.get(Calendar.MONTH) + 1));
		command.appendB((byte) (cal.get(Calendar.YEAR) - 2000));
		command.appendB((byte) cal.get(Calendar.HOUR_OF_DAY));
		command.appendB((byte) cal.get(Calendar.MINUTE));
		command.appendB((byte) cal.get(Calendar.SECOND));
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	private void processMessage(Bytestring message) {
		response = new GetConfigurationRsp();
		
		// Slot numbers start at 1 and only non-blank codes use one up, so a blank second field
		// makes the third code slot 2.
		int currentSlotToProcess = 1;
		// Currency fields start at byte 74 and repeat every 11 bytes, at 74, 85 and 96, and each
		// is read as 3 characters.
		int offsetCounter = 74;
		byte[] tempVal = new byte[3];
		for (int slotCounter = 0; slotCounter < CURRENCY_SLOT_COUNT; slotCounter ++) {
			for (int counter = 0; counter < tempVal.length; counter ++) {
				tempVal[counter] = message.getByte(offsetCounter + counter);
			}
			// Trimming turns an all-space field into the empty string, which is then skipped.
			String tempCurrencyCode = (new String(tempVal)).trim();
			if (0 < tempCurrencyCode.length()) {
				response.setCurrencyCodeForSlot(currentSlotToProcess ++, CurrencyCode.valueOf(tempCurrencyCode));
			}
			offsetCounter += 11;
		}
		Arrays.fill(tempVal, (byte) 0);
	}

	/**
	 * Executes the behavior
	 * @return true if the behavior succeeds, otherwise false
	 */
	@Override
	public boolean perform() {
		if (prepareCommunicationLink()) {
			if (sendMessage(command)) {
				Bytestring rsp = readMessage(RESPONSE_LENGTH, READ_TIMEOUT);
				// check response length
				if (rsp.getLength() == RESPONSE_LENGTH) {
					processMessage(rsp);
					processDeviceConfigData(rsp);
				}
			}
		}
		
		return (null != response);
	}

	/**
	 * Provides access to the behavior result
	 * @return the result from the behavior execution
	 */
	public GetConfigurationRsp getResult() {
		return response;
	}

	private void processDeviceConfigData(Bytestring message) {
		// All three flags come from bits 1 to 3 of the first reply byte.
		response.setDoorSensorPresent(message.getBit(CONFIG_DATA_OFFSET, 1));
		response.setLockPresent(message.getBit(CONFIG_DATA_OFFSET, 2));
		response.setUltravioletSensorPresent(message.getBit(CONFIG_DATA_OFFSET, 3));
	}
}
