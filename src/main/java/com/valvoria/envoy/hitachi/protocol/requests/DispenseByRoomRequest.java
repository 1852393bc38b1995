/*
 * Builds the 70-byte checksummed dispense-by-room command. The frame header carries total length
 * 0x46 and message length 0x3C (the total less 10), and a mode byte picks test notes or real
 * notes. A 40-byte dispense map follows, holding a four-byte entry with a note count for each of
 * rooms 2A to 5A. Eight zero bytes come next, and calcCheckSum appends the checksum.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.DispenseByRoomPrm;

import java.nio.ByteBuffer;

public class DispenseByRoomRequest extends HitachiRequest {
	private DispenseByRoomPrm dispenseByRoomPrm;
	
	public DispenseByRoomRequest(DispenseByRoomPrm prm) {
		dispenseByRoomPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(70);
		buffer.put((byte)0x00);
		buffer.put((byte)0x46);
		buffer.put((byte)0x00);
		buffer.put((byte)0x10);
		buffer.put((byte)0x01);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x3C); //msg length
		buffer.put((byte)0x00);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x04);
		if (dispenseByRoomPrm.useTestNotes())
			buffer.put((byte)0x2F);
		else
			buffer.put((byte)0x20);
		buffer.put((byte)0x11);
		buffer.put((byte)0x05);
		buffer.put((byte)0x40);
		buffer.put((byte)0x00);
		buffer.put((byte)0x32); //start dispense pattern
		buffer.put((byte)0x2A);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		// Each key must be present with an Integer value, or the cast and unboxing throw.
		// byteValue keeps only the low eight bits, so a count of 300 is sent as 44.
		buffer.put(((Integer)dispenseByRoomPrm.getDispenseMap().get("2A")).byteValue());
		buffer.put((byte)0x3A);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(((Integer)dispenseByRoomPrm.getDispenseMap().get("3A")).byteValue());
		buffer.put((byte)0x4A);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(((Integer)dispenseByRoomPrm.getDispenseMap().get("4A")).byteValue());
		buffer.put((byte)0x5A);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(((Integer)dispenseByRoomPrm.getDispenseMap().get("5A")).byteValue());
		for (int i =16; i < 40; i++) //add remaining dispense map bytes as 0
			buffer.put((byte)0x00);
		for (int i = 0; i < 8; i++)
			buffer.put((byte)0x00);
		calcCheckSum(buffer);
		
		return buffer.array();
	}

}
