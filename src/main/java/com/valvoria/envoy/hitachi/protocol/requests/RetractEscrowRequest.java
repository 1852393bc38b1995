/*
 * Builds the 24-byte checksummed retract command, with total length 0x18 and message length 0x0E.
 * Its two mode bytes carry the test-notes and dispense-reject flags, followed by a fixed six-byte
 * tail and the checksum.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.RetractEscrowPrm;

import java.nio.ByteBuffer;

public class RetractEscrowRequest extends MoveMoneyRequest {

	private RetractEscrowPrm retractEscrowPrm;
	
	public RetractEscrowRequest(RetractEscrowPrm prm) {
		this.retractEscrowPrm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(24);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x18); // Total Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x10);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x0E); // Message Length
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		// The branches reduce to this: Mode is 0x4F with test notes and 0x40 without, and Mode2 is
		// 0xA0 with dispense reject and 0x20 without. A reject alone therefore gives 0x40 0xA0.
		if (retractEscrowPrm.dispenseReject() || retractEscrowPrm.useTestNotes()) {
			if (retractEscrowPrm.dispenseReject() && !retractEscrowPrm.useTestNotes()) {
				buffer.put((byte) 0x40); // Mode
				buffer.put((byte) 0xA0); // Mode2
			} else if (!retractEscrowPrm.dispenseReject() && retractEscrowPrm.useTestNotes()) {
				buffer.put((byte) 0x4F); // Mode
				buffer.put((byte) 0x20); // Mode2
			} else { // dispense reject and test notes
				buffer.put((byte) 0x4F); // Mode
				buffer.put((byte) 0xA0); // Mode2
			}

		} else {
			buffer.put((byte) 0x40); // Mode
			buffer.put((byte) 0x20); // Mode2
		}
		
		buffer.put((byte) 0x05);
		buffer.put((byte) 0x51);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x04);
		buffer.put((byte) 0x00);
		buffer.put((byte) 0x01);
		
		// Twenty-two bytes have been written, so the checksum fills the last two.
		calcCheckSum(buffer);
		
		return buffer.array();
	}

}
