/*
 * Extended command with subtype 0x02 whose single extended byte carries the note index set
 * beforehand, giving a framed length of 10.
 */
package com.valvoria.envoy.ebds.protocol.commands.extended;

import com.valvoria.envoy.ebds.protocol.commands.ExtendedCommand;

public class QueryExtendedNoteSpecification extends ExtendedCommand {
	
	private int noteIndex;
	
	public int getResponseTimeout() {
		return 1000;
	}
	
	public byte getSubType() {
		return 0x02; 
	}
	
	protected int getExtendedDataLength() {
		return 1;
	}

	int getNoteIndex() {
		return noteIndex;
	}
	
	public void setNoteIndex(int index) {
		this.noteIndex = index;
	}
	
	protected byte[] getExtendedData() {
		byte[] data = new byte[getExtendedDataLength()];
		// The cast keeps only the low eight bits, so an index of 300 is sent as 44.
		data[0] = (byte)noteIndex;
		return data;
	}	
}
