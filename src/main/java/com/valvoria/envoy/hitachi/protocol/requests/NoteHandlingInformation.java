package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 36-byte note handling record (0x0521) of SetInfoRequest: five-byte room
 * groups from offset 6, with the flag byte of 1A at 9, 1B at 14, 1C at 19 and URJB at 29, as
 * NoteHandlingRsp reads them. Bit 4 is deposit rejects, bit 5 dispense rejects, bit 6 notes left
 * in the cash slot; all three go to URJB.
 */
class NoteHandlingInformation implements Request {

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(36);
		buffer.put((byte)0x05);
		buffer.put((byte)0x21);
		buffer.put((byte)0x00);
		buffer.put((byte)0x22);
		buffer.put(29, (byte)0x70);

		return buffer.array();
	}
}
