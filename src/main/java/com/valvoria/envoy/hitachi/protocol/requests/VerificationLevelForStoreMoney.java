package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.UnfitLevelPrm;
import com.valvoria.envoy.api.iface.hitachi.VerificationLevelPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

/**
 * Serializes the fixed 24-byte store money (deposit) level record (0x051E) of SetInfoRequest, at the offsets
 * UnfitAndVerificationLevelRsp reads: missing corner 7, soiled 10, misshapen 11, taped 13,
 * verification 21.
 * UnfitLevelPrm has no deposit levels, so the notes stored are checked with the cash count ones.
 */
class VerificationLevelForStoreMoney extends VerificationLevel implements Request {

	VerificationLevelForStoreMoney(VerificationLevelPrm verificationLevelPrm, UnfitLevelPrm unfitLevelPrm) {
		super(verificationLevelPrm, unfitLevelPrm);
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.put((byte)0x05);
		buffer.put((byte)0x1E);
		buffer.put((byte)0x00);
		buffer.put((byte)0x16);
		buffer.put(7, convertUnfitLevelToByte(getUnfitLevelPrm().getCashCountMissingCornerLevel()));
		buffer.put(10, convertUnfitLevelToByte(getUnfitLevelPrm().getCashCountSoiledLevel()));
		buffer.put(11, convertUnfitLevelToByte(getUnfitLevelPrm().getCashCountMisshapenLevel()));
		buffer.put(13, convertUnfitLevelToByte(getUnfitLevelPrm().getCashCountTapedLevel()));
		buffer.put(21, convertVerificationLevelToByte(getVerificationLevelPrm().getDepositLevel()));

		return buffer.array();
	}
}
