package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>NoteConditionRsp</code> provides access and formats the 
 * response received about the note conditions from an MCE.
 * 
 */
public class NoteConditionRsp implements Serializable {

	private int packetIndex;
	private boolean halfNote;
	private boolean motorLostCalibration;
	private boolean nonPick;
	private boolean notesRemain;
	private boolean noteShift;
	private boolean longNote;
	private boolean shortNote; 
	private boolean skewedNote;

	/**
	 * Constructs a NoteConditionRsp
	 * 
	 * @param byteResponse is the byte array returned from Hitachi MCE
	 */
	NoteConditionRsp(byte[] byteResponse) {
		// The packet starts at 0x05 0xDB; if it is not found, or found at index 0, every flag
		// stays false.
		for (int x = 0; x < byteResponse.length - 1; x++) {
			if (byteResponse[x] == 0x05 && byteResponse[x + 1] == (byte) 0xDB) {
				packetIndex = x;
				break;
			}
		}
		
		if (packetIndex > 0) {
			// All eight flags come from byte 5, bit 7 down to bit 0, in the order the fields are
			// declared.
			halfNote = (byte) ((byteResponse[packetIndex + 5] >> 7) & 1) == 1;
			motorLostCalibration = (byte) ((byteResponse[packetIndex + 5] >> 6) & 1) == 1;
			nonPick = (byte) ((byteResponse[packetIndex + 5] >> 5) & 1) == 1;
			notesRemain = (byte) ((byteResponse[packetIndex + 5] >> 4) & 1) == 1;
			noteShift = (byte) ((byteResponse[packetIndex + 5] >> 3) & 1) == 1;
			longNote = (byte) ((byteResponse[packetIndex + 5] >> 2) & 1) == 1;
			shortNote = (byte) ((byteResponse[packetIndex + 5] >> 1) & 1) == 1;
			skewedNote = (byte) (byteResponse[packetIndex + 5] & 1) == 1;
		}
	}
	
	/**
	 * Gets the half note status
	 * @return true if the note is half of a whole note deposited
	 */
	public boolean isHalfNote() {
		return halfNote;
	}
	
	/**
	 * Gets the motor calibration 
	 * @return true if the motor has lost calibration
	 */
	public boolean motorLostCalibration() {
		return motorLostCalibration;
	}
	
	/**
	 * Gets the nonpick note status
	 * @return true if the note has not been picked by the transport mechanism
	 */
	public boolean isNonPick() {
		return nonPick;
	}
	
	/**
	 * Gets the remaining note status
	 * @return true if the note has not been picked before the physical incident occurred
	 */
	public boolean areNotesRemaining() {
		return notesRemain;
	}
	
	/**
	 * Gets the shifted note status
	 * @return true if the note positions have shifted in the escrow box
	 */
	public boolean didNotesShift() {
		return noteShift;
	}
	
	/**
	 * Gets the long note status
	 * @return true if the note length is longer than the standard
	 */
	public boolean isNoteTooLong() {
		return longNote;
	}
	
	/**
	 * Gets the short note status
	 * @return true if the note length is shorter than the standard
	 */
	public boolean isNoteTooShort() {
		return shortNote;
	}
	
	/**
	 * Gets the skewed note status
	 * @return true if the note length was skewed
	 */
	public boolean isNoteSkewed() {
		return skewedNote;
	}
}
