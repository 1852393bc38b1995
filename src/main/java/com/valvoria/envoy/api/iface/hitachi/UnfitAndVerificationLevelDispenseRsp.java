package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Unfit and verification levels for dispense, packet id 0x1F.
 */
public class UnfitAndVerificationLevelDispenseRsp extends UnfitAndVerificationLevelRsp implements Serializable {
	
	/**
	 * Create the unfit and verification level dispense class with the unfit and verification level dispense command response.
	 * @param byteResponse The HCM2 response to parse.
	 */
	public UnfitAndVerificationLevelDispenseRsp(byte[] byteResponse) {
		super(byteResponse, (byte) 0x1F);
	}	
}
