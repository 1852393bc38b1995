package com.valvoria.envoy.cdu.protocol.requests;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;

import java.nio.ByteBuffer;

public class MultiDispenseRequest {

	private DispenseByPositionPrm dispensePrm;
	private DimensionByPositionPrm dimensionPrm;
	private DeviceType deviceType;

	public MultiDispenseRequest(DispenseByPositionPrm dispensePrm, DimensionByPositionPrm dimensionPrm, DeviceType deviceType) {
		this.dispensePrm = dispensePrm;
		this.dimensionPrm = dimensionPrm;
		this.deviceType = deviceType;
	}
	
	public byte[] serialize() {
		// 13 fixed bytes, 10 for the dispense data and the padding, 2 for the trailing zeros;
		// dimension data must fit the rest.
		ByteBuffer bb = ByteBuffer.allocate(13 + 10 + 2);
		bb.put((byte)0x02);
		bb.put((byte)0x15);
		bb.put((byte)0x00);

		
		if (deviceType == DeviceType.SCDU) 
		    bb.put((byte)0x28);
		else
		    bb.put((byte)0x41);
				
		bb.put(getDispensePrm());
		// Ten zero bytes sit between the dispense data and the dimension data; their count is part
		// of the frame size.
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		bb.put(getDimensionsPrm());
		bb.put((byte)0x00);
		bb.put((byte)0x00);
		// The trailer is written by index, so it lands in the last slot even when the buffer was
		// not filled.
		bb.put(bb.capacity() - 1, (byte) 0x03);
		return bb.array();
	}

	private byte[] getDispensePrm() {
		return dispensePrm.getDispenseData();
	}
	
	private byte[] getDimensionsPrm() {
		 return dimensionPrm.getDimensionData();
	}
	
}
