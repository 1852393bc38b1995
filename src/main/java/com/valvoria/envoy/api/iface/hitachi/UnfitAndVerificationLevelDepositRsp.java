package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Unfit and verification levels for deposit, packet id 0x1E.
 */
public class UnfitAndVerificationLevelDepositRsp extends UnfitAndVerificationLevelRsp implements Serializable {

	/**
	 * Create the unfit and verification level deposit class with the unfit and verification level deposit command response.
	 * @param byteResponse The HCM2 response to parse.
	 */
	public UnfitAndVerificationLevelDepositRsp(byte[] byteResponse) {
		super(byteResponse, (byte) 0x1E);
	}
}
