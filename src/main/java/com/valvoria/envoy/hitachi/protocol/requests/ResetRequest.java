/*
 * Builds the 18-byte checksummed reset command. A frame header with total length 0x12 and message
 * length 0x08 comes first, then mode byte 0x07, one reset-type byte, and the two checksum bytes.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.ResetPrm;

import java.nio.ByteBuffer;

public class ResetRequest extends HitachiRequest {

	private ResetPrm resetPrm;
	
	public ResetRequest(ResetPrm prm) {
		this.resetPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(18);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x12);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x08); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x07); // Mode
		buffer.put(getResetPrm()); // Reset Prm
		
		// Sixteen bytes have been written, which leaves the last two for the checksum.
		calcCheckSum(buffer);

		return buffer.array();
	}

	private byte getResetPrm() {
		byte resetPrm = 0x00;

		resetPrm = this.getResetTypeData();

		return resetPrm;
	}

	/**
	 * A null reset type aborts serialize with APICommandException (BADPARAMETER). An empty or
	 * unlisted type still sends 0x00, and "Quick Reset" sends 0x20.
	 */
	public byte getResetTypeData() {
		byte resetTypeData = 0x00;

		if (this.resetPrm.getResetType() == null) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Reset type parameter has not been set.");
		} else if (!this.resetPrm.getResetType().isEmpty()) {
			switch (this.resetPrm.getResetType()) {
			case "Reset":
				resetTypeData = 0x01;
				break;
			case "Quick Reset":
				resetTypeData = 0x20;
				break;
			case "Saving Reset":
				resetTypeData = 0x12;
				break;
			}
		}

		return resetTypeData;
	}
}
