package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * The GetValidationVersion response.
 */
@Deprecated
public class ValidationVersionRsp extends CommonRsp {
	/**
	 * May be null if the caller passes null; no check is made here.
	 */
	private String validationVersion;
	
	/**
	 * Construct a ValidationVersionRsp.
	 * @param replyCode The reply code for the call.
	 * @param validationVersion Bill recognition library version.
	 */
	public ValidationVersionRsp(CS1oneReplyCodes replyCode, String validationVersion) {
		super(replyCode);
		this.validationVersion = validationVersion;
	}

	/**
	 * @return The validation version.
	 */
	public String getValidationVersion() {
		return this.validationVersion;
	}
}
