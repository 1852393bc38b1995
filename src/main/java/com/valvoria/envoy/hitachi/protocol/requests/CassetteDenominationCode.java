/*
 * Builds the 326-byte denomination block, with no checksum: a six-byte fixed header, then one
 * 16-byte bitmap from the inherited convertToArray for each of rooms 1A to 5A and 1B, a zero gap,
 * room 1C, and a zero tail.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.CassetteDenomCodePrm;

import java.nio.ByteBuffer;

public class CassetteDenominationCode extends DenominationCodes {
	private CassetteDenomCodePrm cassetteDenomCodePrm;
	
	public CassetteDenominationCode(CassetteDenomCodePrm prm) {
		cassetteDenomCodePrm = prm;
	}

	@Override
	public byte[] serialize() {
		// 326 = 6 header bytes + 7 bitmaps of 16 bytes + 64 + 144 padding bytes, so every byte of
		// the array is written and put never overflows.
		ByteBuffer buffer = ByteBuffer.allocate(326);
		buffer.put((byte)0x05);
		buffer.put((byte)0x15);
		buffer.put((byte)0x01);
		buffer.put((byte)0x44);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(convertToArray(cassetteDenomCodePrm.get1ADenomCode()));
		buffer.put(convertToArray(cassetteDenomCodePrm.get2ADenomCode()));
		buffer.put(convertToArray(cassetteDenomCodePrm.get3ADenomCode()));
		buffer.put(convertToArray(cassetteDenomCodePrm.get4ADenomCode()));
		buffer.put(convertToArray(cassetteDenomCodePrm.get5ADenomCode()));
		buffer.put(convertToArray(cassetteDenomCodePrm.get1BDenomCode()));
		for (int i = 0; i < 64; i++) //zero out 64 bytes
			buffer.put((byte)0x00);
		buffer.put(convertToArray(cassetteDenomCodePrm.get1CDenomCode()));
		for (int i = 0; i < 144; i++) //zero out 144 bytes
			buffer.put((byte)0x00);
		
		
		return buffer.array();
	}

}
