package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.DepositPrm;

import java.nio.ByteBuffer;

/**
 * Builds a 24-byte store money request; the mode byte carries the test-notes flag and the last data
 * byte is the mask of rooms excluded from the deposit.
 */
public class DepositRequest extends HitachiRequest {
	private DepositPrm depositPrm;

	public DepositRequest(DepositPrm prm) {
		this.depositPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x18); // Total Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x0E); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		// The test-notes flag changes only this mode byte, from 0x30 to 0x3F.
		if (depositPrm.useTestNotes())
			buffer.put((byte) 0x3F); // Mode
		else
			buffer.put((byte) 0x30); // Mode
		buffer.put((byte) 0x00); // Mode2
		buffer.put((byte) 0x05);
		buffer.put((byte) 0x50);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x00);
		buffer.put(getRoomExclusions());

		calcCheckSum(buffer);

		return buffer.array();
	}

	/**
	 * Room 1A gives 0x10 and room 5A gives 0x01, the same room bits as the cassette target number.
	 */
	private byte getRoomExclusions() {
		byte exclusions = 0x00;
		if (depositPrm.excludeRoom1A())
			exclusions |= 0x10;
		if (depositPrm.excludeRoom2A())
			exclusions |= 0x08;
		if (depositPrm.excludeRoom3A())
			exclusions |= 0x04;
		if (depositPrm.excludeRoom4A())
			exclusions |= 0x02;
		if (depositPrm.excludeRoom5A())
			exclusions |= 0x01;
		return exclusions;
	}
}
