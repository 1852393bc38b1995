/*
 * Builds a 10-byte hardware configuration block, without a checksum, whose ninth byte is a bitmask
 * of the lanes that exist.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.HardwareConfigPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

public class HardwareConfiguration implements Request {
	private HardwareConfigPrm hardwareConfigPrm;
	
	public HardwareConfiguration(HardwareConfigPrm hardwareConfigPrm) {
		this.hardwareConfigPrm = hardwareConfigPrm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(10);
		buffer.put((byte)0x05);
		buffer.put((byte)0x12);
		buffer.put((byte)0x00);
		buffer.put((byte)0x08);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x80);
		buffer.put((byte)0x00);
		buffer.put(convertHardwareConfig());
		buffer.put((byte)0x00);
		
		return buffer.array();
	}
	
	/**
	 * Bit n-1 is set for each existing lane n, so lanes 1, 2 and 5 give 0x01 | 0x02 | 0x10 = 0x13.
	 */
	public byte convertHardwareConfig() {
		byte config = 0x00;
		if (hardwareConfigPrm.lane1Exists())
			config |= 0x01;
		if (hardwareConfigPrm.lane2Exists())
			config |= 0x02;
		if (hardwareConfigPrm.lane3Exists())
			config |= 0x04;
		if (hardwareConfigPrm.lane4Exists())
			config |= 0x08;
		if (hardwareConfigPrm.lane5Exists())
			config |= 0x10;
		
		return config;
	}

}
