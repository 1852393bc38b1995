package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Unfit and verification levels for cash count, packet id 0x1D.
 */
public class UnfitAndVerificationLevelCashCountRsp extends UnfitAndVerificationLevelRsp implements Serializable {
	
	/**
	 * Create the unfit and verification level cash count class with the unfit and verification level cash count command response.
	 * @param byteResponse The HCM2 response to parse.
	 */
	public UnfitAndVerificationLevelCashCountRsp(byte[] byteResponse) {
		super(byteResponse, (byte) 0x1D);
	}
}
