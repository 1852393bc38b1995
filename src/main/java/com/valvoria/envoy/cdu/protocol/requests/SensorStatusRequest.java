package com.valvoria.envoy.cdu.protocol.requests;

import com.valvoria.envoy.api.enumtypes.DeviceType;

import java.nio.ByteBuffer;

public class SensorStatusRequest {

	private DeviceType deviceType;

	public SensorStatusRequest(DeviceType deviceType) {
		this.deviceType = deviceType;
	}
	
	public byte[] serialize() {
		// Five bytes: three header bytes, command code, trailer, with no parameters.
		ByteBuffer bb = ByteBuffer.allocate(5);
		bb.put((byte)0x02);
		bb.put((byte)0x01);
		bb.put((byte)0x00);
		
		if (deviceType == DeviceType.SCDU) 
		    bb.put((byte)0x22);
		else
		    bb.put((byte)0x53);
		bb.put((byte)0x03);
		return bb.array();
	}
}
