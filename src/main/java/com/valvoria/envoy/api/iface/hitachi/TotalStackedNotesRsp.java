package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Total stacked counts from the packet that starts with the bytes 0x05 0x86.
 */
public class TotalStackedNotesRsp implements Serializable
{
	private byte[] byteArray;
	private int packetIndex;

	/**
	 * Create the total stacked notes class with the total stacked notes class response.
	 * @param byteResponse The response to parse.
	 */
	public TotalStackedNotesRsp(byte[] byteResponse) {
		this.byteArray = byteResponse;

		// This stops one byte early so that x + 1 stays in bounds. If no match is found,
		// packetIndex stays 0 and reads start at the array start.
		for (int x = 0; x < byteResponse.length - 1; x++)
		{
			if (byteResponse[x] == 0x05 && byteResponse[x + 1] == (byte) 0x86)
			{
				this.packetIndex = x;
				break;
			}
		}
	}
	
	/**
	 * Get the total number of notes stacked into room 1A.
	 * @return The total number of notes stacked into HCM2 room 1A.
	 */
	public int getRoom1A() {
		// Big-endian 16-bit count at packet offset 20.
		return ((byteArray[this.packetIndex + 20] & 0xFF) << 8) | (byteArray[this.packetIndex + 21] & 0xFF);
	}
	
	/**
	 * Get the total number of notes stacked into room 1B.
	 * @return The total number of notes stacked into HCM2 room 1B.
	 */
	public int getRoom1B() {
		return ((byteArray[this.packetIndex + 22] & 0xFF) << 8) | (byteArray[this.packetIndex + 23] & 0xFF);
	}
	
	/**
	 * Get the total number of notes stacked into room URJB.
	 * @return The total number of notes stacked into HCM2 room URJB.
	 */
	public int getUrjb() {
		return ((byteArray[this.packetIndex + 50] & 0xFF) << 8) | (byteArray[this.packetIndex + 51] & 0xFF);
	}
}
