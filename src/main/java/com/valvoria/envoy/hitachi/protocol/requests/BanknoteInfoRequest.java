package com.valvoria.envoy.hitachi.protocol.requests;

import java.nio.ByteBuffer;

/**
 * Builds the 18-byte get-banknote-information request: 16 bytes of body followed by the checksum.
 */
public class BanknoteInfoRequest extends HitachiRequest {

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(18);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x12); // Total Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x08); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x04); // Mode
		buffer.put((byte) 0x00); // Mode2

		calcCheckSum(buffer);

		return buffer.array();
	}
}
