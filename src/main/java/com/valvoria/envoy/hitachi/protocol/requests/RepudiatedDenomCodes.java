package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesPrm;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 22-byte repudiated denomination record (0x0517) of SetInfoRequest: a
 * six-byte header and a 16-byte bitmap in which, as RepudiatedDenomCodesRsp reads it, a 0 bit
 * marks a repudiated code and a 1 bit an accepted one.
 */
class RepudiatedDenomCodes extends DenominationCodes {
	private RepudiatedDenomCodesPrm repudiatedDenomCodesPrm;

	RepudiatedDenomCodes(RepudiatedDenomCodesPrm prm) {
		this.repudiatedDenomCodesPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(22);
		buffer.put((byte)0x05);
		buffer.put((byte)0x17);
		buffer.put((byte)0x00);
		buffer.put((byte)0x14);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		for (byte repudiated : convertToArray(repudiatedDenomCodesPrm.getRepudiatedDenoms()))
			buffer.put((byte) ~repudiated);

		return buffer.array();
	}
}
