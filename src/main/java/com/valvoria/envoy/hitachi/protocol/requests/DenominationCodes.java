/*
 * Builds 16-byte denomination bitmaps for the request subclasses.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.Request;

public abstract class DenominationCodes implements Request {
	
	public byte[] convertToArray(int[] denoms) {
		byte[] denomArray = new byte[16];
		if (denoms.length == 0 || denoms[0] == 0)
			return denomArray;
		
		for (int denom : denoms) {
			// denomination codes are 1-based, most significant bit first
			int byteNumber = Math.floorDiv(denom - 1, 8);
			// Code 1 sets 0x80 in byte 0, code 8 sets 0x01 in byte 0 and code 9 sets 0x80 in byte
			// 1, so only codes 1 to 128 fit.
			int shiftBy = ((byteNumber + 1) * 8 - denom) % 8;
			denomArray[byteNumber] |= (byte)(1 << shiftBy);
		}
		
		return denomArray;
	}

}
