package com.valvoria.envoy.cdu.protocol.requests;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;

import java.nio.ByteBuffer;

public class SetInformationRequest {

	private SetInformationPrm setInformationPrm;
	private DeviceType deviceType;

	public SetInformationRequest(SetInformationPrm setInformationPrm, DeviceType deviceType) {
		this.setInformationPrm = setInformationPrm;
		this.deviceType = deviceType;
	}
	
	public byte[] serialize() {
		// Nine bytes: header, command code, four one-byte parameters, trailer.
		ByteBuffer bb = ByteBuffer.allocate(9);
		bb.put((byte)0x02);
		bb.put((byte)0x05);
		bb.put((byte)0x00);
		
		if (deviceType == DeviceType.SCDU) 
		    bb.put((byte)0x24);
		else
		    bb.put((byte)0x54);
		// Only the first byte of each string's default-charset encoding is sent; an empty string
		// throws ArrayIndexOutOfBoundsException.
		bb.put(setInformationPrm.getCommandFlag().getBytes()[0]);
		bb.put(setInformationPrm.getCountry().getBytes()[0]);
		bb.put(setInformationPrm.getNumberOfCassettes().getBytes()[0]);
		bb.put(setInformationPrm.getCduType().getBytes()[0]);
		bb.put(bb.capacity() - 1, (byte) 0x03);
		return bb.array();
	}
}
