package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.DispenseByDenomPrm;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a 70-byte request in the layout of DispenseByRoomRequest: each four-byte pattern entry
 * holds a denomination code instead of a room, and Mode2 is 0x12 instead of 0x11.
 */
public class DispenseByDenomRequest extends HitachiRequest {
	private DispenseByDenomPrm dispenseByDenomPrm;

	public DispenseByDenomRequest(DispenseByDenomPrm prm) {
		dispenseByDenomPrm = prm;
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
		if (dispenseByDenomPrm.useTestNotes())
			buffer.put((byte)0x2F);
		else
			buffer.put((byte)0x20);
		buffer.put((byte)0x12);
		buffer.put((byte)0x05);
		buffer.put((byte)0x40);
		buffer.put((byte)0x00);
		buffer.put((byte)0x32); //start dispense pattern
		// Ten four-byte entries fill the 40-byte pattern; entries are sent in denomination order
		// and unused ones stay zero.
		int used = 0;
		for (Map.Entry<String, Integer> entry : new TreeMap<>(dispenseByDenomPrm.getDispenseMap()).entrySet()) {
			if (used == 10)
				break;
			buffer.put((byte) Integer.parseInt(entry.getKey()));
			buffer.put((byte)0x00);
			buffer.put((byte)0x00);
			buffer.put(entry.getValue().byteValue());
			used++;
		}
		for (int i = used * 4; i < 40; i++)
			buffer.put((byte)0x00);
		for (int i = 0; i < 8; i++)
			buffer.put((byte)0x00);
		calcCheckSum(buffer);

		return buffer.array();
	}

}
