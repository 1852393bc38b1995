package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Stacked note counts, read from the packet identified by 0x8A.
 */
public class StackedNotesRsp extends NumberOfNotesRsp implements Serializable {
	
	/**
	 * Create the stacked notes class with stacked notes class response.
	 * @param byteResponse The response to parse.
	 */
	public StackedNotesRsp(byte[] byteResponse) {
		super(byteResponse, (byte) 0x8A);
	}
	
	/**
	 * Get the number of notes stacked into room 1B.
	 * @return The number of notes stacked into HCM2 room 1B.
	 */
	public int getRoom1B() {
		// Counts are 16-bit big-endian unsigned values. For example, bytes 0x01 0x2C give 300.
		return ((this.getByteArray()[this.getPacketIndex() + 20] & 0xFF) << 8) | (this.getByteArray()[this.getPacketIndex() + 21] & 0xFF);
	}
	
	/**
	 * Get the number of notes stacked into room 1C.
	 * @return The number of notes stacked into HCM2 room 1C.
	 */
	public int getRoom1C() {
		return ((this.getByteArray()[this.getPacketIndex() + 30] & 0xFF) << 8) | (this.getByteArray()[this.getPacketIndex() + 31] & 0xFF);
	}
	
	/**
	 * Get the number of notes stacked into room URJB.
	 * @return Returns the number of notes stacked into HCM2 room URJB.
	 */
	public int getUrjb() {
		return ((this.getByteArray()[this.getPacketIndex() + 50] & 0xFF) << 8) | (this.getByteArray()[this.getPacketIndex() + 51] & 0xFF);
	}
}
