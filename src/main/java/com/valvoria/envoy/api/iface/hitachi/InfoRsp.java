package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>InfoRsp</code> is super class to all the methods that have to make
 * calls to extract the data from a given offset
 */
public abstract class InfoRsp implements Serializable {
	
	private byte[] byteResponse;
	private int packetIndex;

	/**
	 * Constructs a InfoResponse
	 * @param byteResponse is the byte array returned from Hitachi MCE
	 * @param packetIdFirst is the first byte to search for packet start
	 * @param packetIdSecond is the second byte to search for packet start
	 */
	public InfoRsp(byte[] byteResponse, byte packetIdFirst, byte packetIdSecond) {
		this.byteResponse = byteResponse;
		// Scans for the two-byte packet id; the bound stops one byte short so x + 1 stays in
		// range.
		for (int x = 0; x < byteResponse.length - 1; x++) {
			if (byteResponse[x] == packetIdFirst && byteResponse[x + 1] == packetIdSecond) {
				// If no match is found, packetIndex stays 0, so later offsets read from the start
				// of the array instead of from a packet.
				packetIndex = x;
				break;
			}
		}
	}

	/**
	 * Gets the status of the current invalid input, maintenance capacity setting and operation count
	 * @return the status
	 */
	public String getStatus() {
		String status = "Invalid Response";
		// The status byte sits 5 past the packet start; any value other than 0 or 1 gives "Invalid
		// Response".
		if (byteResponse[packetIndex + 5] == 1) {
			status = "Already Specified";
		} else if (byteResponse[packetIndex + 5] == 0) {
			status = "Not Yet Specified";
		}
		return status;
	}
	
	/**
	 * Gets the index of the packet id in the byte response
	 * @return the index
	 */
	int getPacketIdIndex() {
		return packetIndex;
	}
	
	/**
	 * Gets the original byte response from the host
	 * @return the byte response
	 */
	byte[] getByteResponse() {
		return byteResponse;
	}
	
	/**
	 * Gets the position numbers associated with a particular response
	 * @return the postion numbers
	 */
	byte[] getPositionNumber(int startingPosition) {
		// Eight bytes of eight bits give at most 64 set positions, so 68 slots never overflow;
		// unused slots stay 0.
		byte[] errors = new byte[68];

		int index = 0;
		byte start = 8;
		for (int i = 0; i < 8; i++) {
			byte byte1 = getByteResponse()[startingPosition + i];
			for (int bitPosition = 0; bitPosition < 8; bitPosition++) {
				if (((byte1 >> bitPosition) & 1) == 1) {
					// Byte i covers positions 8(i+1) down to 8i+1, with bit 0 the highest; for
					// example, bit 2 of the second byte gives 16 - 2 = 14.
					errors[index] = (byte) (start * (i + 1) - bitPosition);
					index++;
				}
			}
		} 

		return errors;
	}
}
