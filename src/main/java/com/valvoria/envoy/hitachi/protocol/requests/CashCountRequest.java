package com.valvoria.envoy.hitachi.protocol.requests;

import java.nio.ByteBuffer;

/**
 * Builds the 18-byte cash count request: 16 bytes of body followed by the checksum. The test-notes
 * flag changes only the mode byte, from 0x10 to 0x1F.
 */
public class CashCountRequest extends HitachiRequest {
	private boolean useTestNotes;

	public CashCountRequest(boolean useTestNotes) {
		this.useTestNotes = useTestNotes;
	}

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
		buffer.put(useTestNotes ? (byte) 0x1F : (byte) 0x10); // Mode
		buffer.put((byte) 0x00); // Mode2

		calcCheckSum(buffer);

		return buffer.array();
	}
}
