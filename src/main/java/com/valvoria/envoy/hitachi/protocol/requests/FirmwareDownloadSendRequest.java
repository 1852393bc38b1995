/*
 * Wraps one block of firmware data in a checksummed download frame of 36 bytes plus the block's
 * capacity. The two-byte total and message lengths come first. The firmware type code, the block
 * position (first, middle or last) and a four-byte big-endian write address follow, then the data
 * length and the data. calcCheckSum writes the last two bytes.
 */
package com.valvoria.envoy.hitachi.protocol.requests;

import com.valvoria.envoy.api.iface.hitachi.FirmwareDownloadPrm;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FirmwareDownloadSendRequest extends HitachiRequest {
	private FirmwareDownloadPrm prm;
	private ByteBuffer byteBuffer;
	private String blockType;
	private int writingAddress;
	
	public FirmwareDownloadSendRequest(FirmwareDownloadPrm prm, ByteBuffer byteBuffer, String blockType, int writingAddress) {
		this.prm = prm;
		this.byteBuffer = byteBuffer;
		this.blockType = blockType;
		this.writingAddress = writingAddress;
	}
	
	@Override
	public byte[] serialize() {
		ByteBuffer buffer = ByteBuffer.allocate(36 + byteBuffer.capacity());
		// Only the low two bytes are sent, so the frame must stay below 65536 bytes. A 1024-byte
		// block gives 1060, sent as 0x04 0x24.
		byte[] totalLength = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(36 + byteBuffer.capacity()).array();
		buffer.put(totalLength[2]);
		buffer.put(totalLength[3]);
		buffer.put((byte)0x00);
		buffer.put((byte)0x10);
		buffer.put((byte)0x01);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		// The message length is the total less the 10 header bytes, so a 1024-byte block gives
		// 1050, sent as 0x04 0x1A.
		byte[] msgLength = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(26 + byteBuffer.capacity()).array();
		buffer.put(msgLength[2]);
		buffer.put(msgLength[3]);
		buffer.put((byte)0x00);
		buffer.put((byte)0x01);
		buffer.put((byte)0x00);
		buffer.put((byte)0x04);
		buffer.put((byte)0x03);
		buffer.put((byte)0x02);
		buffer.put((byte)0x00);
		buffer.put((byte)0x05);
		buffer.put((byte)0x00);
		buffer.put((byte)0x0C);
		buffer.put((byte)0x05);
		buffer.put(getFirmwareType());
		buffer.put(getBlockType());
		buffer.put((byte)0x00);
		buffer.put((byte)0x00);
		byte[] writingAddr = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(writingAddress).array();
		buffer.put(writingAddr[0]); 
		buffer.put(writingAddr[1]);
		buffer.put(writingAddr[2]);
		buffer.put(writingAddr[3]);
		buffer.put((byte)0x00);
		buffer.put((byte)0x06);
		// The block size plus 2, so 1024 becomes 1026, sent as 0x04 0x02.
		byte[] dataLength = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(byteBuffer.capacity() + 2).array();
		buffer.put(dataLength[2]);
		buffer.put(dataLength[3]);
		// Copies the whole backing array, ignoring position and limit. Its length must equal the
		// capacity used for sizing, or put overflows.
		buffer.put(byteBuffer.array());
		calcCheckSum(buffer);
		return buffer.array();
	}
	
	private byte getFirmwareType() {
		switch(prm.getFirmwareType()) {
			case "HCM2 Boot" : return (byte)0x91;
			case "FPGA" : return (byte)0x92;
			case "HCM2 Main" : return (byte)0x93;
			case "HCM2 Authentication" : return (byte)0x94;
			case "BV1" : return (byte)0x95;
			case "BV2" : return (byte)0x96;
			case "BV3" : return (byte)0x97;
			case "BV4" : return (byte)0x98;
			default : return 0;
		}
	}
	
	/**
	 * "First" and any unlisted name give 0x00 0x00, "Middle" gives 0x00 0x01 and "Last" gives 0xFF
	 * 0xFF. A null block type throws NullPointerException.
	 */
	private byte[] getBlockType() {
		byte[] blockTypeArray = new byte[2];
		switch(blockType) {
			case "First" : break; //default 
			case "Middle" : blockTypeArray[1] = 0x01; break;
			case "Last" : blockTypeArray[0] = (byte)0xFF; blockTypeArray[1] = (byte)0xFF; break;
		}
		return blockTypeArray;
	}

}
