/*
 * Base for request frames that end in a two-byte XOR checksum.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract class HitachiRequest implements Request {

	void calcCheckSum(ByteBuffer request) {
		byte[] byteArray = request.array();
		short calculatedCheckSum = 0;

		// XORs the whole backing array as big-endian 16-bit words, so the caller must leave
		// exactly the last two, still zero, bytes unwritten. For example, words 0x0012 and 0x0010
		// give 0x0002, written high byte first.
		for (int x = 0; x < byteArray.length - 1; x += 2) {
			
			ByteBuffer bb = ByteBuffer.allocate(2);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put(byteArray[x + 1]);
			bb.put(byteArray[x]);
			short shortVal = bb.getShort(0);

			calculatedCheckSum = (short) (calculatedCheckSum ^ shortVal);
		}

		byte[] ccs = new byte[2];

		ccs[0] = (byte) ((calculatedCheckSum >> 8) & 0xFF);
		calculatedCheckSum = Short.reverseBytes(calculatedCheckSum);
		ccs[1] = (byte) ((calculatedCheckSum >> 8) & 0xFF);

		request.put(ccs);
	}
}
