/*
 * Encodes the hardware type of lanes 1 to 5 and the operation of each room into a 36-byte block
 * with a six-byte header and no checksum. Each lane takes a six-byte record: its type byte, a
 * zero, then operation bytes. Lane 1 fills rooms 1A, 1B and 1C, while lanes 2 to 5 fill only their
 * A room and pad the rest with zeros. Both parameter objects are read only when serialize runs.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.HardwareTypePrm;
import com.valvoria.envoy.api.iface.hitachi.RoomOperationPrm;
import com.valvoria.envoy.fujitsu.protocol.Request;

import java.nio.ByteBuffer;

public class CassetteType implements Request {
	private HardwareTypePrm hardwareTypePrm;
	private RoomOperationPrm roomOperationPrm;
	
	public CassetteType(HardwareTypePrm hardwareTypePrm, RoomOperationPrm roomOperationPrm) {
		this.hardwareTypePrm = hardwareTypePrm;
		this.roomOperationPrm = roomOperationPrm;
	}
	
	@Override
	public byte[] serialize() {
		// 36 = 6 header bytes + 5 lane records of 6 bytes; any added field needs this size raised.
		ByteBuffer buffer = ByteBuffer.allocate(36);
		buffer.put((byte)0x05);
		buffer.put((byte)0x18);
		buffer.put((byte)0x00);
		buffer.put((byte)0x22);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(convertTypeToByte(hardwareTypePrm.get1AHardwareType()));
		buffer.put((byte)0x00);
		buffer.put(convertOperationToByte(roomOperationPrm.get1ARoomOperation()));
		buffer.put(convertOperationToByte(roomOperationPrm.get1BRoomOperation()));
		buffer.put(convertOperationToByte(roomOperationPrm.get1CRoomOperation()));
		buffer.put((byte)0x00);
		buffer.put(convertTypeToByte(hardwareTypePrm.get2AHardwareType()));
		buffer.put((byte)0x00);
		buffer.put(convertOperationToByte(roomOperationPrm.get2ARoomOperation()));
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(convertTypeToByte(hardwareTypePrm.get3AHardwareType()));
		buffer.put((byte)0x00);
		buffer.put(convertOperationToByte(roomOperationPrm.get3ARoomOperation()));
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(convertTypeToByte(hardwareTypePrm.get4AHardwareType()));
		buffer.put((byte)0x00);
		buffer.put(convertOperationToByte(roomOperationPrm.get4ARoomOperation()));
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put(convertTypeToByte(hardwareTypePrm.get5AHardwareType()));
		buffer.put((byte)0x00);
		buffer.put(convertOperationToByte(roomOperationPrm.get5ARoomOperation()));
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		
		return buffer.array();
	}
	
	/**
	 * Maps a type name to its code, so "MAB" gives 0x05. Any unlisted name gives 0x00, and a null
	 * name throws NullPointerException from the string switch.
	 */
	public byte convertTypeToByte(String type) {
		switch (type) {
			case "RB" : return 0x01;
			case "AB" : return 0x03;
			case "MAB" : return 0x05;
			default : return 0x00;
		}
	}
	
	/**
	 * Same rules as convertTypeToByte: unlisted names become 0x00 and null throws.
	 */
	public byte convertOperationToByte(String type) {
		switch (type) {
			case "Recycle" : return 0x01;
			case "Deposit" : return 0x02;
			case "Dispense" : return 0x03;
			default : return 0x00;
		}
	}

}
