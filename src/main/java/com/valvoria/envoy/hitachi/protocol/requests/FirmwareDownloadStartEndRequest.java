package com.valvoria.envoy.hitachi.protocol.requests;

import java.nio.ByteBuffer;

/**
 * Builds the 18-byte request that opens ("Start") or closes ("End") a firmware download; the blocks
 * between them are sent by FirmwareDownloadSendRequest with Mode2 0x02.
 */
public class FirmwareDownloadStartEndRequest extends HitachiRequest {
	private String startEnd;

	public FirmwareDownloadStartEndRequest(String startEnd) {
		this.startEnd = startEnd;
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
		buffer.put((byte) 0x03); // Mode
		buffer.put("End".equals(startEnd) ? (byte) 0x03 : (byte) 0x01); // Mode2

		calcCheckSum(buffer);

		return buffer.array();
	}
}
