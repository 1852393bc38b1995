package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>MisfedNotesRsp</code> provides access and formats the 
 * response received after requesting the Misfed Notes data from an MCE.
 * 
 */
public class MisfedNotesRsp implements Serializable {

	private byte[] byteResponse;
	private int packetIndex;

	/**
	 * Constructs a MisfedNotesRsp
	 * 
	 * @param hex is the byte array returned from Hitachi MCE
	 */
	public MisfedNotesRsp(byte[] hex) {
		byteResponse = hex;
		for (int x = 0; x < hex.length - 1; x++) {
			// 0x05 0xDA marks this packet; if it is absent, packetIndex stays 0 and every getter
			// returns false.
			if (hex[x] == 0x05 && hex[x + 1] == (byte) 0xDA) {
				packetIndex = x;
				break;
			}
		}
	}

	/**
	 * Indicates if a Misfeed has occurred in any room
	 * 
	 * @return true if a Misfeed has occurred in any room
	 */
	public boolean isMisfeed() {
		if (packetIndex > 0) {
			// Byte 4 carries flags from the top bit down: bit 7 any misfeed, bit 6 room empty,
			// bits 3 to 0 rooms 2A to 5A.
			return ((byte) ((byteResponse[packetIndex + 4] >> 7) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if no notes are present in the recycle room
	 * 
	 * @return true if no notes are present in the recycle room
	 */
	public boolean isRoomEmpty() {
		if (packetIndex > 0) {
			return ((byte) ((byteResponse[packetIndex + 4] >> 6) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if a Misfeed has occurred in 2A
	 * 
	 * @return true if a Misfeed has occurred in 2A
	 */
	public boolean isRoom2AMisfeed() {
		if (packetIndex > 0) {
			return ((byte) ((byteResponse[packetIndex + 4] >> 3) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if a Misfeed has occurred in 3A
	 * 
	 * @return true if a Misfeed has occurred in 3A
	 */
	public boolean isRoom3AMisfeed() {
		if (packetIndex > 0) {
			return ((byte) ((byteResponse[packetIndex + 4] >> 2) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if a Misfeed has occurred in 4A
	 * 
	 * @return true if a Misfeed has occurred in 4A
	 */
	public boolean isRoom4AMisfeed() {
		if (packetIndex > 0) {
			return ((byte) ((byteResponse[packetIndex + 4] >> 1) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if a Misfeed has occurred in 5A
	 * 
	 * @return true if a Misfeed has occurred in 5A
	 */
	public boolean isRoom5AMisfeed() {
		if (packetIndex > 0) {
			return ((byte) (byteResponse[packetIndex + 4]& 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if notes are continuously being rejected
	 * 
	 * @return true if notes are continuously being rejected
	 */
	public boolean isCountinuousRejects() {
		if (packetIndex > 0) {
			// Byte 5 holds reject flags: bit 7 continuous rejects, bit 6 the total reaching 100.
			return ((byte) ((byteResponse[packetIndex + 5] >> 7) & 1) == 1);
		}
		return false;
	}
	
	/**
	 * Indicates if 100 total of rejects have occurred
	 * 
	 * @return true if total of rejects has reached 100
	 */
	public boolean has100TotalRejects() {
		if (packetIndex > 0) {
			return ((byte) ((byteResponse[packetIndex + 5] >> 6) & 1) == 1);
		}
		return false;
	}
}
