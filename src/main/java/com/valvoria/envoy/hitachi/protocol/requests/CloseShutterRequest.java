package com.valvoria.envoy.hitachi.protocol.requests;

import java.nio.ByteBuffer;

/**
 * Builds the 18-byte close-shutter request: 16 bytes of body followed by the checksum. The retry
 * flag changes only Mode2, from 0x02 to 0x12.
 */
public class CloseShutterRequest extends HitachiRequest {
	private boolean retry;

	public CloseShutterRequest(boolean retry) {
		this.retry = retry;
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
		buffer.put((byte) 0x80); // Mode
		buffer.put(retry ? (byte) 0x12 : (byte) 0x02); // Mode2

		calcCheckSum(buffer);

		return buffer.array();
	}
}
