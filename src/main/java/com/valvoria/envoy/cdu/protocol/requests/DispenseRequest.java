package com.valvoria.envoy.cdu.protocol.requests;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;

import java.nio.ByteBuffer;

public class DispenseRequest {

	private DispenseByPositionPrm dispensePrm;
	private DeviceType deviceType;

	public DispenseRequest(DispenseByPositionPrm dispensePrm, DeviceType deviceType) {
		this.dispensePrm = dispensePrm;
		this.deviceType = deviceType;
	}

	
	public byte[] serialize() {
		// 13 fixed bytes plus 6 for the dispense data; the data must fit or put throws
		// BufferOverflowException.
		ByteBuffer bb = ByteBuffer.allocate(13 + 6);
		bb.put((byte)0x02);
		bb.put((byte)0x0F);
		bb.put((byte)0x00);
		
		// SCDU uses a different command code set; every other device type falls to the else
		// branch.
		if (deviceType == DeviceType.SCDU) {
		    if (dispensePrm.isTestDispense())
		        bb.put((byte)0x27);
		    else
		        bb.put((byte)0x26);
		}
		else {
            if (dispensePrm.isTestDispense())
                bb.put((byte)0x52);
            else
                bb.put((byte)0x44);
		}
		
		bb.put(getDispensePrm());
		// Absolute put writes the trailer into the last slot regardless of how much dispense data
		// was written.
		bb.put(bb.capacity() - 1, (byte) 0x03);
		return bb.array();
	}


	private byte[] getDispensePrm() {
		return dispensePrm.getDispenseData();
	}

}
