package com.valvoria.envoy.cdu;

import com.valvoria.envoy.comm.common.Bytestring;

public class CduChecksum {

	/**
	 * XOR of every byte from index 1 up to getLength(); the first byte is never included.
	 */
	public static byte calculateChecksum(Bytestring response) {

		// Checksum is the XOR of all bytes after the first one
		int calculatedCheckSum = 0;
		byte[] responseBytes = response.toBinaryStr();
		// For bytes {0x02, 0x31, 0x32} the result is 0x31 ^ 0x32 = 0x03.
		for (int x = 1; x < response.getLength(); x++) {
			calculatedCheckSum ^= responseBytes[x];
		}

		return (byte)calculatedCheckSum;
	}

	public static byte calculateChecksum(byte[] bytes) {
		return calculateChecksum(new Bytestring(bytes));
	}
}
