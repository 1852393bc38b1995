/*
 * Writes the dispense variant of the level record: the same layout as the cash count and store
 * money records, but with the dispense getters of both parameter objects, which VerificationLevel
 * keeps and converts to bytes.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 24-byte dispense level record (0x051F) of SetInfoRequest, at the offsets
 * UnfitAndVerificationLevelRsp reads: missing corner 7, soiled 10, misshapen 11, taped 13,
 * verification 21.
 */
class VerificationLevelForDispense extends VerificationLevel implements Request {

	VerificationLevelForDispense(VerificationLevelPrm verificationLevelPrm, UnfitLevelPrm unfitLevelPrm) {
		super(verificationLevelPrm, unfitLevelPrm);
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.put((byte)0x05);
		buffer.put((byte)0x1F);
		buffer.put((byte)0x00);
		// 0x16 is the record size less its two id bytes, 24 minus 2 = 22.
		buffer.put((byte)0x16);
		// Indexed puts do not advance the buffer, and bytes left unwritten go out as zero.
		buffer.put(7, convertUnfitLevelToByte(getUnfitLevelPrm().getDispenseMissingCornerLevel()));
		buffer.put(10, convertUnfitLevelToByte(getUnfitLevelPrm().getDispenseSoiledLevel()));
		buffer.put(11, convertUnfitLevelToByte(getUnfitLevelPrm().getDispenseMisshapenLevel()));
		buffer.put(13, convertUnfitLevelToByte(getUnfitLevelPrm().getDispenseTapedLevel()));
		buffer.put(21, convertVerificationLevelToByte(getVerificationLevelPrm().getDispenseLevel()));

		return buffer.array();
	}
}
