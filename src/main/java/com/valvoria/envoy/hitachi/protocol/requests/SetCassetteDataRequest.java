/*
 * Builds the 46-byte checksummed set-cassette-data command, with total length 0x2E and message
 * length 0x24. After fixed mode bytes come a target byte marking the cassette, the room and
 * room-operation codes, and nine note-description bytes. A closing 0x20 and the checksum end the
 * frame. A multiple-denomination cassette gets a fixed nine-byte filler instead of currency,
 * value, version and bank bytes.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataPrm;

import java.nio.ByteBuffer;

public class SetCassetteDataRequest extends HitachiRequest {
	private SetCassetteDataPrm prm;
	
	public SetCassetteDataRequest(SetCassetteDataPrm prm) {
		this.prm = prm;
	}

	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(46);
		buffer.put((byte)0x00);
		buffer.put((byte)0x2E);
		buffer.put((byte)0x00);
		buffer.put((byte)0x10);
		buffer.put((byte)0x01);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x24);
		buffer.put((byte)0x00);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x04);
		//begin mode section
		buffer.put((byte)0xA0); 
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		//2nd page
		buffer.put((byte)0x02);
		buffer.put((byte)0x00);
		buffer.put((byte)0x04);
		buffer.put((byte)0x00);
		//end mode section
		buffer.put((byte)0x91);
		//begin M section
		buffer.put((byte)0x05);
		buffer.put((byte)0x73);
		buffer.put((byte)00);
		buffer.put((byte)0x04);
		buffer.put(getTargetNumber(this.prm.getCassetteNumber()));
		//end M section
		//begin N section
		buffer.put((byte)0x12); 
		buffer.put((byte)0x05);
		buffer.put((byte)0x74);
		buffer.put((byte)0x00);
		buffer.put((byte)0x0E);
		//end N section
		buffer.put(convertRoom());
		buffer.put(convertRoomOperation());
		if (this.prm.isMultipleDenomination()) {
			for (int x = 0; x < 8; x++)
				buffer.put((byte)0x2A);
			buffer.put((byte)0x20);
		} else {
			// getBytes uses the platform default charset. The currency code needs at least 3 bytes
			// and the value at least 4, and any extra bytes are dropped.
			byte[] currCodeByteArray = this.prm.getCurrencyCode().getBytes();
			buffer.put(currCodeByteArray[0]);
			buffer.put(currCodeByteArray[1]);
			buffer.put(currCodeByteArray[2]);
			byte[] valueByteArray = this.prm.getValue().getBytes();
			buffer.put(valueByteArray[0]);
			buffer.put(valueByteArray[1]);
			buffer.put(valueByteArray[2]);
			buffer.put(valueByteArray[3]);
			// The version and issuing bank must total exactly 2 bytes, so that 43 bytes precede
			// the closing 0x20 and the checksum lands in the last two bytes.
			buffer.put(this.prm.getVersion().getBytes());
			buffer.put(this.prm.getIssuingBank().getBytes());
		}
		buffer.put((byte)0x20);
		
		calcCheckSum(buffer);
		return buffer.array();
	}
	
	/**
	 * An unlisted room or room operation becomes 0, and a null name throws NullPointerException.
	 */
	private byte convertRoom() {
		byte room = 0;
		switch (this.prm.getRoom()) {
			case "A" : room = 0x01; break;
			case "B" : room = 0x02; break;
			case "C" : room = 0x03; break;
		}
		return room;
	}
	
	private byte convertRoomOperation() {
		byte roomOperation = 0;
		switch (this.prm.getRoomOperation()) {
			case "Recycle" : roomOperation = 0x01; break;
			case "Deposit" : roomOperation = 0x02; break;
			case "Dispense" : roomOperation = 0x03; break;
		}
		return roomOperation;
	}
	
	/**
	 * Cassette n becomes bit 5-n, so cassette 1 gives 0x10 and cassette 5 gives 0x01. A
	 * non-numeric string throws NumberFormatException.
	 */
	private byte getTargetNumber(String cassNumber) {
		int cassNum = Integer.parseInt(cassNumber);
		//convert to number needed by bitwise operation
		int exponent = 5 - cassNum;
		return (byte)(1 << exponent);
	}

}
