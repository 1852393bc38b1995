package com.valvoria.envoy.ebds.protocol.commands.extended;

import com.valvoria.envoy.ebds.protocol.commands.ExtendedCommand;

import java.util.Arrays;

/**
 * Starts with every note inhibited; 28 bytes of 7 usable bits give 196 slots, of which notes 1 to
 * 128 are addressable.
 */
public class SetExtendedNoteInhibitsCommand extends ExtendedCommand {

	private byte[] enabledBytes;
	
	public SetExtendedNoteInhibitsCommand() {
		enabledBytes = new byte[getExtendedDataLength()];
		Arrays.fill(enabledBytes, (byte)0);
	}
	
	protected byte getSubType() {
		return 0x03; 
	}
	
	protected int getExtendedDataLength() {
		return 28;
	}
	
	protected byte[] getExtendedData() {
		// A copy: serialize zeroes the array it is given, so a resent command keeps its enabled notes.
		return enabledBytes.clone();
	}
	
	int getMaximumNoteIndex() {
		return 128;
	}
		
	private int getEnableByteIndex(int noteIndex) {
		return noteIndex / 7; /* only the low 7 bits of each byte are used */
	}
	
	private int getEnableNoteBit(int noteIndex) {
		 return noteIndex % 7; /* only the low 7 bits of each byte are used */
	}
	
	public void enableNote(int noteIndex) {
		int maximumNoteIndex = getMaximumNoteIndex();
		if (noteIndex < 1 || maximumNoteIndex < noteIndex) {
			throw new IllegalArgumentException("Cannot change the note inhibiting behavior - index out of bounds.");
		}
		// Note indexes are 1-based; note 1 maps to byte 0 bit 0, note 8 to byte 1 bit 0, note 128
		// to byte 18 bit 1.
		int enableByteIndex = getEnableByteIndex(noteIndex - 1 /* the bit mapping is little endian */);
		int enableNoteBit = getEnableNoteBit(noteIndex - 1 /* the bit mapping is little endian */);
		enabledBytes[enableByteIndex] |= (0x01 << enableNoteBit);
	}
	
	public void inhibitNote(int noteIndex) {
		int maximumNoteIndex = getMaximumNoteIndex();
		if (noteIndex < 1 || maximumNoteIndex < noteIndex) {
			throw new IllegalArgumentException("Cannot change the note inhibiting behavior - index out of bounds.");
		}
		int enableByteIndex = getEnableByteIndex(noteIndex - 1 /* the bit mapping is little endian */);
		int enableNoteBit = getEnableNoteBit(noteIndex - 1 /* the bit mapping is little endian */);
		// The mask keeps every bit except the note's, e.g. note 3 ands with 0xFB.
		enabledBytes[enableByteIndex] &= (0xFF ^ (0x01 << enableNoteBit));
	}
}
