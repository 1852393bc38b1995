package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.SetDenominationCodePrm;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Builds a 280-byte set-information request carrying only the denomination code record (0x0513):
 * two bytes per note id 1 to 128, the denomination code first, as DenominationCodeRsp reads it.
 */
public class SetDenominationCodeRequest extends HitachiRequest {
	private SetDenominationCodePrm prm;

	public SetDenominationCodeRequest(SetDenominationCodePrm prm) {
		this.prm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(280);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x18); // Total Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x0E); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x06); // Mode, as SetInfoRequest
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x05);
		buffer.put((byte) 0x13);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		byte[] codes = new byte[256];
		for (Map.Entry<Integer, Integer> entry : prm.getNoteToDenominationMap().entrySet())
			codes[(entry.getKey() - 1) * 2] = entry.getValue().byteValue();
		buffer.put(codes);

		calcCheckSum(buffer);

		return buffer.array();
	}
}
