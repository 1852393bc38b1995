package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Decodes single-byte level settings at fixed offsets from the packet id position located by
 * InfoRsp.
 */
public abstract class UnfitAndVerificationLevelRsp extends InfoRsp implements Serializable {
	
	/**
	 * Create the unfit and verification level class with the unfit and verification level class response.
	 * @param byteResponse The HCM2 response to parse.
	 * @param packetIdByte The packet id for this command.
	 */
	public UnfitAndVerificationLevelRsp(byte[] byteResponse, byte packetIdByte) {
		// 0x05 is passed with each subclass's own packet id, which together identify the packet in
		// the response.
		super(byteResponse, (byte) 0x05, packetIdByte);
	}
	
	/**
	 * Get the verification level setting.
	 * @return Returns the verification level setting for the machine.
	 */
	public String getVerificationLevel() {
		return decodeVerificationLevel(this.getByteResponse()[this.getPacketIdIndex() + 21]);
	}	
	
	/**
	 * Get the missing corner unfit level setting.
	 * @return Returns the missing corner unfit level setting for the machine.
	 */
	public String getMissingCornerUnfitLevel() {
		return decodeUnfitLevel(this.getByteResponse()[this.getPacketIdIndex() + 7]);
	}
	
	/**
	 * Get the soiled unfit level setting.
	 * @return Returns the soiled unfit level setting for the machine.
	 */
	public String getSoiledUnfitLevel() {
		return decodeUnfitLevel(this.getByteResponse()[this.getPacketIdIndex() + 10]);
	}
	
	/**
	 * Get the misshapen unfit level setting.
	 * @return Returns the misshapen unfit level setting for the machine.
	 */
	public String getMisshapenUnfitLevel() {
		return decodeUnfitLevel(this.getByteResponse()[this.getPacketIdIndex() + 11]);
	}
	
	/**
	 * Get the taped unfit level setting.
	 * @return Returns the taped unfit level setting for the machine.
	 */
	public String getTapedUnfitLevel() {
		return decodeUnfitLevel(this.getByteResponse()[this.getPacketIdIndex() + 13]);
	}
	
	/**
	 * Verification levels use codes 0 to 2. Any other byte is reported as "Unknown" rather than
	 * rejected.
	 */
	private String decodeVerificationLevel(byte level) {
		String verificationLevel = "";
	
		switch (level)
		{
		case (byte) 0x00:
			verificationLevel = "Default";
			break;
		case (byte) 0x01:
			verificationLevel = "Nominal";
			break;
		case (byte) 0x02:
			verificationLevel = "Strict";
			break;
		default:
			verificationLevel = "Unknown";
			break;			
		}
		
		return verificationLevel;
	}
	
	/**
	 * The unfit scale differs from the verification scale. 0xFF means "No Check", and 0x02 is
	 * "Soft" here but "Strict" for verification.
	 */
	private String decodeUnfitLevel(byte level) {
		String unfitLevel = "";
	
		switch (level)
		{
		case (byte) 0xFF:
			unfitLevel = "No Check";
			break;
		case (byte) 0x00:
			unfitLevel = "Default";
			break;
		case (byte) 0x01:
			unfitLevel = "Nominal";
			break;
		case (byte) 0x02:
			unfitLevel = "Soft";
			break;	
		case (byte) 0x03:
			unfitLevel = "Strict";
			break;
		default:
			unfitLevel = "Unknown";
			break;			
		}
		
		return unfitLevel;
	}
}
