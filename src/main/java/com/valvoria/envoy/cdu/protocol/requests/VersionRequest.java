package com.valvoria.envoy.cdu.protocol.requests;

import java.nio.ByteBuffer;

public class VersionRequest {

	public byte[] serialize() {
		// Five bytes: three header bytes, command code 'V', trailer, with no parameters. The code
		// is the same for SCDU and HCDU.
		ByteBuffer bb = ByteBuffer.allocate(5);
		bb.put((byte)0x02);
		bb.put((byte)0x01);
		bb.put((byte)0x00);
		bb.put((byte)0x56);
		bb.put((byte)0x03);
		return bb.array();
	}
}
