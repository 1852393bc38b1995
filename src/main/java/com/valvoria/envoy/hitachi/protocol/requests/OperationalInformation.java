package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 18-byte operational information record (0x0511) of SetInfoRequest; it
 * takes no parameters, so every data byte is left at its default of zero.
 */
class OperationalInformation implements Request {

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(18);
		buffer.put((byte)0x05);
		buffer.put((byte)0x11);
		buffer.put((byte)0x00);
		buffer.put((byte)0x10);

		return buffer.array();
	}
}
