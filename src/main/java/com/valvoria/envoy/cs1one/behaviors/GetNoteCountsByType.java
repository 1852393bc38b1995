/*
 * Requests note counts for one note type, or for all types at once, and converts them into a
 * MoneyGram of bills in the active currency plus a separate count of generic notes. The requested
 * type is fixed when the behavior is built and decides both the command byte and the reply length
 * expected. perform needs an active currency in the device state and throws BADSTATE without
 * touching the port otherwise.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.NoteCountsByTypeRsp;
import com.valvoria.envoy.cs1one.NoteType;
import com.valvoria.envoy.cs1one.parameters.GetNoteCountsByTypePrm;

import org.apache.logging.log4j.Logger;

/**
 * Get the note count by note type.
 */
public class GetNoteCountsByType extends Cs1OneBehavior {
	private static final String BEHAVIOR_NAME = "GetNoteCountsByType";
	
	private static final byte COMMAND_CODE = 0x43;
	private static final int TIMEOUT = 250;
	/**
	 * A single-count reply is STX, command code, two reply code characters, four count bytes and
	 * ETX, 9 bytes; the all-counts reply holds 15 four-byte fields, 4 + 60 + 1 = 65 bytes.
	 */
	private static final int LENGTH_WITH_SINGLE_COUNT = 9;
	private static final int LENGTH_WITH_ALL_COUNTS = 65;
	private static final int OFFSET_NOTE_COUNT = 4;
	private static final int LENGTH_NOTE_COUNT = 4;
	
	private Bytestring command;
	private NoteType noteType;
	private NoteCountsByTypeRsp result;
	
	public GetNoteCountsByType(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, GetNoteCountsByTypePrm parameters) {
		super(communicationLink, deviceState, deviceLog);
		
		this.noteType = parameters.getNoteType();
		
		this.command = new Bytestring(0);
		
		this.command.appendB(Ascii.STX.getByte());
		this.command.appendB(COMMAND_CODE);
		this.command.appendB(noteType.getTypeValue());
		this.command.appendB(Ascii.ETX.getByte());
	}
	
	@Override
	public String getBehaviorName() {
		return BEHAVIOR_NAME;
	}
	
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
	
	private int getNoteCount(Bytestring response, int offset) {
		// The field starting at offset is parsed as decimal text with Integer.parseInt, so
		// non-digit characters throw NumberFormatException.
		return Integer.parseInt(new String(response.getSubstring(offset, offset + LENGTH_NOTE_COUNT - 1)));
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
				int expectedLength = (this.noteType == NoteType.All ? LENGTH_WITH_ALL_COUNTS : LENGTH_WITH_SINGLE_COUNT);
				successful = isValidResponse(response, expectedLength, COMMAND_CODE);
				if (successful) {
					CS1oneReplyCodes replyCode = getReplyCode(response);
					MoneyGram noteCounts = MoneyGram.zeroInit(activeCurrency, MoneyType.BILL);
					int genericNoteCount = 0;
					// Counts start at byte 4, after STX, the command code and the two reply code
					// characters.
					int offset = OFFSET_NOTE_COUNT;
					
					if (this.noteType == NoteType.All) {
						for (NoteType enumerated : NoteType.values()) {
							// A count is parsed for every enum constant at the current offset, but
							// only the cases below that advance offset move on to the next field.
							int count = getNoteCount(response, offset);
							switch (enumerated) {
								case All:
								case DataNotAvailable:
								case DocumentError40:
								case DocumentError41:
								case DocumentError51:
								case DocumentError84:
									// These are not note types.
									break;
								
								// NotUsed uses up a field without adding its count.
								case NotUsed:
									// These do not add to the accrued total.
									offset += LENGTH_NOTE_COUNT;
									break;
								
								// The Generic count is kept apart from the MoneyGram, as its face
								// value is negative.
								case Generic:
									genericNoteCount = count; // NOSONAR
									break;
								
								default:
									// Face-value types the active currency lacks are skipped but
									// still use up their field.
									Denomination note = getNote(activeCurrency, enumerated.getFaceValue());
									if (note != null) {
										noteCounts.add(note, count);
									}
									offset += LENGTH_NOTE_COUNT;
									break;
							}
						}
					}
					else {
						// For a single type there is one field at byte 4; a type with no bill in
						// the currency leaves the zero-initialised MoneyGram unchanged.
						Denomination note = getNote(activeCurrency, this.noteType.getFaceValue());
						int count = getNoteCount(response, offset);
						if (note != null) {
							noteCounts.add(note, count);
						}
					}
					
					this.result = new NoteCountsByTypeRsp(replyCode, noteCounts, genericNoteCount);
				}
			}
		}
		
		return successful;
	}
	
	/**
	 * @return The response.
	 */
	public NoteCountsByTypeRsp getResult() {
		return this.result;
	}
}
