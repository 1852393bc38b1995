/*
 * Records whether acceptance, validation and deposit modes are on, either given explicitly or
 * inferred from the reply code alone.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * This response object is used to capture the response from a CS1one's
 * enableMode command.
 * 
 * 
 */
@Deprecated
public class CS1oneEnableModeRsp extends CS1oneCommonRsp {

	private boolean acceptance;
	private boolean validation;
	private boolean deposit;

	public CS1oneEnableModeRsp(CS1oneReplyCodes replyCode) {
		super(replyCode);

		// With only a reply code, all three flags are true exactly when it equals OK and all false
		// for any other code; a null replyCode throws NullPointerException here.
		acceptance = replyCode.equals(CS1oneReplyCodes.OK);
		validation = acceptance;
		deposit = acceptance;
	}

	public CS1oneEnableModeRsp(CS1oneReplyCodes replyCode, boolean acceptance,
			boolean validation, boolean deposit) {
		super(replyCode);

		this.acceptance = acceptance;
		this.validation = validation;
		this.deposit = deposit;
	}

	public boolean isAcceptanceOn() {
		return acceptance;
	}

	public boolean isValidationOn() {
		return validation;
	}

	public boolean isDepositOn() {
		return deposit;
	}
}
