/*
 * Asks the controller which note it validated last and whether it accepted it, turns the reported
 * type into a Denomination of the active currency, and stores both in the result and in the shared
 * device state. The active currency must be set before perform is called; otherwise it throws
 * BADSTATE before the port is touched.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.LastNoteValidationRsp;
import com.valvoria.envoy.cs1one.NoteType;

import org.apache.logging.log4j.Logger;

public class GetLastNoteValidation extends Cs1OneBehavior {
	private static final String BEHAVIOR_NAME = "GetLastNoteValidation";
	
	private static final byte COMMAND_CODE = 0x55;
	private static final int TIMEOUT = 4000;
	/**
	 * Reply layout: STX, command code, two reply code characters, the note type byte at 4, the
	 * acceptance byte at 5, then ETX.
	 */
	private static final int EXPECTED_LENGTH = 7;
	private static final int OFFSET_NOTE_TYPE = 4;
	private static final int OFFSET_NOTE_ACCEPTED = 5;
	
	private static final byte ACCEPTED = '1';
	
	private Bytestring command = new Bytestring(0);
	private NoteType noteType;
	private LastNoteValidationRsp result;
	
	public GetLastNoteValidation(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
		super(communicationLink, deviceState, deviceLog);
		
		command.appendB(Ascii.STX.getByte());
		command.appendB(COMMAND_CODE);
		command.appendB(Ascii.ETX.getByte());
	}
	
	@Override
	public String getBehaviorName() {
		return BEHAVIOR_NAME;
	}
	
	/**
	 * Returns null when the currency has no bill of this face value, which denom signals with
	 * IllegalArgumentException.
	 */
	private Denomination getNote(CurrencyCode activeCurrency, int faceValue) {
		Denomination note = null;
		try {
			note = activeCurrency.denom(MoneyType.BILL, faceValue);
		}
		catch (IllegalArgumentException iae) { // NOSONAR
			// This is the normal way of determining that we have an invalid face value.
		}
		return note;
	}
	
	@Override
	public boolean perform() throws APICommandException {
		CurrencyCode activeCurrency = getDeviceState().getCurrencyCode();
		
		if (activeCurrency == null) {
			throw new APICommandException(EnvoyError.BADSTATE, "An active currency has not been set.");
		}
		
		boolean successful = prepareCommunicationLink();
		
		if (successful) {
			successful = sendMessage(this.command);
			if (successful) {
				Bytestring response = readMessage(TIMEOUT);
				successful = isValidResponse(response, EXPECTED_LENGTH, COMMAND_CODE);
				if (successful) {
					CS1oneReplyCodes replyCode = getReplyCode(response);
					
					Denomination lastNote = null;
					boolean accepted = false;
					
					// An unknown type byte leaves noteType null, so lastNote stays null and
					// accepted stays false.
					this.noteType = NoteType.byTypeValue(response.getByte(OFFSET_NOTE_TYPE));
					
					if (this.noteType != null) {
						int faceValue = this.noteType.getFaceValue();
						// Only real note types have positive face values; All (0), NotUsed,
						// Generic and the error types count as no note and not accepted. For
						// example a type byte of 0x34 maps to Ten and asks the currency for its 10
						// bill.
						if (0 < faceValue) {
							accepted = response.getByte(OFFSET_NOTE_ACCEPTED) == ACCEPTED;
							
							lastNote = getNote(activeCurrency, this.noteType.getFaceValue());
						}
					}
					
					this.result = new LastNoteValidationRsp(replyCode, lastNote, accepted);
					// The device state is updated on every valid reply, so an unrecognised type
					// clears the previous last note.
					getDeviceState().setLastNoteValid(accepted);
					getDeviceState().setLastNote(lastNote);
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * @return The response.
	 */
	public LastNoteValidationRsp getResult() {
		return this.result;
	}

	/**
	 * @return The note type, or null if the reported type value was not recognised.
	 */
	public NoteType getNoteType() {
		return this.noteType;
	}
}
