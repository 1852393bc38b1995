package com.valvoria.envoy.cdu.protocol.requests;

import com.valvoria.envoy.api.enumtypes.DeviceType;

import java.nio.ByteBuffer;

public class InitializeRequest {

	private DeviceType deviceType;

	public InitializeRequest(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public byte[] serialize() {
		// Six bytes: three header bytes, command code, one zero parameter byte, trailer.
		ByteBuffer bb = ByteBuffer.allocate(6);
		bb.put((byte)0x02);
		bb.put((byte)0x02);
		bb.put((byte)0x00);
		
		// The command code differs for SCDU; any other device type gets the second code.
		if (deviceType == DeviceType.SCDU) 
		    bb.put((byte)0x21);
		else
		    bb.put((byte)0x49);
		
		bb.put((byte)0x00);
		bb.put((byte)0x03);
		return bb.array();
	}
}
