package com.valvoria.envoy.hitachi.protocol.requests;

import java.nio.ByteBuffer;

/**
 * Builds a 26-byte request for one log data code (ACT); year and month are only nonzero for the
 * "specific" log types.
 */
public class LogDataRequest extends HitachiRequest {
	private short act;
	private byte year;
	private byte month;

	public LogDataRequest(short act, byte year, byte month) {
		this.act = act;
		this.year = year;
		this.month = month;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(26);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x1A); // Total Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x08); // Mode
		buffer.put((byte) 0x00); // Mode2
		buffer.put((byte) 0x05);
		buffer.put((byte) 0x60);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x06);
		buffer.putShort(act); // ACT, high byte first
		buffer.put(year);
		buffer.put(month);

		calcCheckSum(buffer);

		return buffer.array();
	}
}
