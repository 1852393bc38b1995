/*
 * Sends the one-byte 0x03 status request and decodes the fixed 64-byte reply into a StatusRsp.
 * processMessage is the shared decoder: it creates a fresh StatusRsp and lets the three private
 * helpers fill in the sensor, bag and note-validation fields. It then reads the remaining
 * fixed-offset fields and hands the result to SidState to publish events. Subclasses send their
 * own commands but reuse processMessage, getResult and the two public constants, so a change to
 * the reply layout here affects all of them. SidState supplies the registered name and the
 * slot-to-currency mapping used to decode notes.
 */
package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.NoteValidation;
import com.valvoria.envoy.sid.NoteValidationCodes;
import com.valvoria.envoy.sid.SidState;
import com.valvoria.envoy.sid.StatusCodes;
import com.valvoria.envoy.sid.StatusRsp;

import java.rmi.RemoteException;
import java.util.Map;

/**
 * This behavior handles retrieving the status of the hardware
 */
public class GetStatus extends SidBehavior {
	
	/**
	 * Public so that behaviors sending other commands can read a status reply of the same size; a
	 * reply of any other length is not decoded.
	 */
	public final static int RESPONSE_LENGTH = 64;
	public final static int READ_TIMEOUT = 5000;

	/**
	 * The offsets below are byte positions in the 64-byte reply; the image sizes at 46, 50, 54 and
	 * 58 are 4-byte fields laid end to end.
	 */
	private final static String BEHAVIOR_NAME = "GetDispenserStatus";
	
	private final static int RESPONSE_LENGTH_OFFSET = 0;
	private final static int DEVICE_STATUS_OFFSET = 1;
	private final static int SENSOR_STATUS_1_OFFSET = 2;
	private final static int SENSOR_STATUS_2_OFFSET = 3;
	private final static int SENSOR_STATUS_3_OFFSET = 4;
	private final static int BANKNOTE_VALIDATION_OFFSET = 8;
	private final static int BAG_STATUS_1_OFFSET = 9;
	private final static int BAG_STATUS_2_OFFSET = 10;
	private final static int SENSOR_STATUS_4_OFFSET = 11;
	private final static int BAG_STATUS_3_OFFSET = 12;
	private final static int LAST_WELDING_PERCENTAGE_OFFSET = 17;
	private final static int MOEDI_OFFSET_START = 19;
	private final static int MOEDI_OFFSET_END = 26;
	private final static int FRONT_DOCUMENT_IMAGE_SIZE_OFFSET_START = 46;
	private final static int BACK_DOCUMENT_IMAGE_SIZE_OFFSET_START = 50;
	private final static int MAGNETIC_DOCUMENT_IMAGE_SIZE_OFFSET_START = 54;
	private final static int ULTRAVIOLET_DOCUMENT_IMAGE_SIZE_OFFSET_START = 58;
	
	/**
	 * Needed both to decode note denominations by slot and to publish events after each decoded
	 * reply.
	 */
	private SidState deviceState;	

	private Bytestring command;
	private StatusRsp response;

	/**
	 * Constructor
	 * @param communicationLink the communication link to use to access the hardware
	 * @param deviceState the device state 
	 */
	public GetStatus(CommLink communicationLink, SidState deviceState) {
		// The state must be non-null here, since its registered name is read before anything else.
		super(communicationLink, deviceState.getRegisteredName());
		this.deviceState = deviceState;

		// initialize the command to execute for this behavior
		command = new Bytestring();
		command.appendB((byte) 0x03);
	}

	@Override
	protected String getBehaviorName() {
		return BEHAVIOR_NAME;
	}

	/**
	 * Each flag is the raw bit value; bits that are not read, such as bit 3 of the second sensor
	 * byte, are left out of the response.
	 */
	private void processSensorData(Bytestring message) {
			response.setPickingPhotosensor1Blocked(message.getBit(SENSOR_STATUS_1_OFFSET, 0));
			response.setPickingPhotosensor2Blocked(message.getBit(SENSOR_STATUS_1_OFFSET, 1));
			response.setDiverter1(message.getBit(SENSOR_STATUS_1_OFFSET, 2));
			response.setPresserArm(message.getBit(SENSOR_STATUS_1_OFFSET, 3));
			response.setRejectBoxPhotosensor1Blocked(message.getBit(SENSOR_STATUS_1_OFFSET, 4));
			response.setBagInputBlocked(message.getBit(SENSOR_STATUS_1_OFFSET, 5));
			response.setPicker(message.getBit(SENSOR_STATUS_1_OFFSET, 6));
			response.setFeederEmpty(message.getBit(SENSOR_STATUS_1_OFFSET, 7));
			
			response.setDoublePicking1A(message.getBit(SENSOR_STATUS_2_OFFSET, 0));
			response.setDoublePicking2A(message.getBit(SENSOR_STATUS_2_OFFSET, 1));
			response.setDoublePicking3A(message.getBit(SENSOR_STATUS_2_OFFSET, 2));
			response.setBagTensioner1(message.getBit(SENSOR_STATUS_2_OFFSET, 4));
			response.setBagTensioner2(message.getBit(SENSOR_STATUS_2_OFFSET, 5));
			response.setDocumentRejected(message.getBit(SENSOR_STATUS_2_OFFSET, 6));
			response.setDiverter2(message.getBit(SENSOR_STATUS_2_OFFSET, 7));

			response.setPhotosensor1NotCovered(message.getBit(SENSOR_STATUS_3_OFFSET, 0));
			response.setPhotosensor2NotCovered(message.getBit(SENSOR_STATUS_3_OFFSET, 1));
			response.setPhotosensor3NotCovered(message.getBit(SENSOR_STATUS_3_OFFSET, 2));
			response.setPhotosensor4NotCovered(message.getBit(SENSOR_STATUS_3_OFFSET, 3));
			response.setBagStepperMotorCounterPhotosensor(message.getBit(SENSOR_STATUS_3_OFFSET, 6));
			response.set24VInterlockDoorOK(message.getBit(SENSOR_STATUS_3_OFFSET, 7));
			
			response.setPickerDoor(message.getBit(SENSOR_STATUS_4_OFFSET, 0));
			response.setMagneticDoor1Switch(message.getBit(SENSOR_STATUS_4_OFFSET, 1));
			response.setMagneticDoor2Switch(message.getBit(SENSOR_STATUS_4_OFFSET, 2));
			response.setBagInputPhotosensorBlocked(message.getBit(SENSOR_STATUS_4_OFFSET, 3));
			response.setMachineOpened(message.getBit(SENSOR_STATUS_4_OFFSET, 4));
			response.setRejectBoxPhotosensor2Blocked(message.getBit(SENSOR_STATUS_4_OFFSET, 5));
			response.set24VInterlockHeadOK(message.getBit(SENSOR_STATUS_4_OFFSET, 6));
	}
	
	private void processBagSensorData(Bytestring message) {
			response.setDoorOpened(message.getBit(BAG_STATUS_1_OFFSET, 0));
			// Bag presence is reported by a cleared bit, so the value is inverted; bit 5 of this
			// byte is not read.
			response.setBagPresent(!message.getBit(BAG_STATUS_1_OFFSET, 1));
			response.setBagReadyForWelding(message.getBit(BAG_STATUS_1_OFFSET, 2));
			response.setBagReadyForReceivingBanknotes(message.getBit(BAG_STATUS_1_OFFSET, 3));
			// Inverted as well: a cleared bit 4 means the lock was opened with the correct code.
			response.setLockOpenedWithCorrectCode(!message.getBit(BAG_STATUS_1_OFFSET, 4));
			response.setLiftUpSwitch(message.getBit(BAG_STATUS_1_OFFSET, 6));
			response.setLiftDownSwitch(message.getBit(BAG_STATUS_1_OFFSET, 7));

			response.setBagPhotosensor1Blocked(message.getBit(BAG_STATUS_2_OFFSET, 0));
			response.setBagPhotosensor2Blocked(message.getBit(BAG_STATUS_2_OFFSET, 1));
			response.setBagPhotosensor3Blocked(message.getBit(BAG_STATUS_2_OFFSET, 2));
			response.setBagPhotosensor4Blocked(message.getBit(BAG_STATUS_2_OFFSET, 3));
			response.setBagPhotosensor5Blocked(message.getBit(BAG_STATUS_2_OFFSET, 4));
			response.setBagPhotosensor6Blocked(message.getBit(BAG_STATUS_2_OFFSET, 5));
			response.setBagPhotosensor7Blocked(message.getBit(BAG_STATUS_2_OFFSET, 6));
			response.setBagPhotosensor8Blocked(message.getBit(BAG_STATUS_2_OFFSET, 7));

			response.setInsideWheelPhotosensorBlocked(message.getBit(BAG_STATUS_3_OFFSET, 0));
			response.setOutsideWheelPhotosensorBlocked(message.getBit(BAG_STATUS_3_OFFSET, 1));
			response.setWheelEntrancePhotosensorBlocked(message.getBit(BAG_STATUS_3_OFFSET, 2));
	}
	

	private void processNoteValidationData(Bytestring message) {
		NoteValidation noteVal = new NoteValidation();
		// convert byte to an unsigned value
		int errorValue = 0xff & message.getByte(BANKNOTE_VALIDATION_OFFSET);
		
		// Values 0x10 to 0x4f describe an accepted note rather than an error, packing the slot and
		// the denomination into one byte.
		if ((0x10 <= errorValue) && (errorValue <= 0x4f)) {
			noteVal.setErrorCode(NoteValidationCodes.NoError);
			// the high nibble is the slot, the low nibble the denomination
			int slot = errorValue >> 4;
			// For example 0x23 gives slot 2 and denomination index 3.
			int denom = errorValue & 0x0f;
			// get the currency for the slot
			CurrencyCode currencyCode = deviceState.getCurrencyForSlot(slot);
			Currency slotCurrency = currencyCode.getCurrency();
			Map<Integer, Denomination> denoms = slotCurrency.filterDenominationsByType(MoneyType.BILL);
			// If the currency has no bill at that index, the map lookup gives null, and the note
			// is recorded as null with no error code.
			Denomination processedNote = denoms.get(denom);
			// get the note from the slot
			noteVal.setProcessedNote(processedNote);
		} else {
			noteVal.setProcessedNote(null);
			// Any value outside the accepted-note range, that is 0x00 to 0x0f or 0x50 and up, is
			// translated as an error code.
			noteVal.setErrorCode(NoteValidationCodes.fromValue(errorValue));
		}
		
		response.setNoteValidation(noteVal);
	}
	
	/**
	 * Processes the status message to create the StatusRsp object
	 * 
	 * @param message the status message received from the hardware device
	 */
	protected void processMessage(Bytestring message) {
		// A new object is built on each call, so fields are never carried over from an earlier
		// reply; the helpers below write into it and must run after this line.
		response = new StatusRsp();
		
		// Stored as the raw signed byte, unlike the status code below, which is masked to 0..255
		// before lookup.
		response.setResponseLength(message.getByte(RESPONSE_LENGTH_OFFSET));
		
		response.setStatusCode(StatusCodes.fromValue(message.getByte(DEVICE_STATUS_OFFSET) & 0xff));
		
		processSensorData(message);
		processBagSensorData(message);
		processNoteValidationData(message);
		response.setLastWeldingPercentagePriorToPowerFailure(message.getByte(LAST_WELDING_PERCENTAGE_OFFSET));		
		response.setMagneticOpticalExpansionDiagInfo(message.getSubstring(MOEDI_OFFSET_START, MOEDI_OFFSET_END));
		
		response.setFrontDocumentImageSize(message.getDWord(FRONT_DOCUMENT_IMAGE_SIZE_OFFSET_START));
		response.setBackDocumentImageSize(message.getDWord(BACK_DOCUMENT_IMAGE_SIZE_OFFSET_START));
		response.setMagneticDocumentImageSize(message.getDWord(MAGNETIC_DOCUMENT_IMAGE_SIZE_OFFSET_START));
		response.setUltravioletDocumentImageSize(message.getDWord(ULTRAVIOLET_DOCUMENT_IMAGE_SIZE_OFFSET_START));

		// pass the status to the device state to publish any resulting events
		try {
			// Runs last so that events see the fully decoded status; a RemoteException is ignored
			// and the status is kept.
			deviceState.detectAndPublishEvents(response);
		} catch (RemoteException e) {
		}
	}

	/**
	 * Executes the behavior
	 * @return true if the behavior succeeds, otherwise false
	 */
	@Override
	public boolean perform() {
		if (prepareCommunicationLink()) {
			if (sendMessage(command)) {
				// wait for the 64 byte device status
				Bytestring rsp = readMessage(RESPONSE_LENGTH, READ_TIMEOUT);
				// check response length
				if (rsp.getLength() == RESPONSE_LENGTH) {
					processMessage(rsp);
				}
			}
		}

		// Success is judged only by whether processMessage has ever built a response.
		return (null != response);
	}

	/**
	 * Provides access to the behavior result
	 * @return the result from the behavior execution
	 */
	public StatusRsp getResult() {
		// GetLastNoteValidation calls this right after processMessage to check the note
		// validation.
		return response;
	}
}
