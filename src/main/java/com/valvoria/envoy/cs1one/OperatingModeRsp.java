package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * The GetOperatingMode response.
 */
@Deprecated
public class OperatingModeRsp extends CommonRsp {
	/**
	 * Each flag is stored exactly as passed in; this response does no decoding of its own.
	 */
	private boolean documentAcceptanceEnabled;
	private boolean documentValidationEnabled;
	private boolean documentDepositionEnabled;
	
	/**
	 * Construct an OperatingModeRsp.
	 * @param replyCode The reply code for the call.
	 * @param documentAcceptanceEnabled Whether document acceptance is enabled.
	 * @param documentValidationEnabled Whether document validation is enabled.
	 * @param documentDepositionEnabled Whether document deposition is enabled.
	 */
	public OperatingModeRsp(CS1oneReplyCodes replyCode,
							boolean documentAcceptanceEnabled,
							boolean documentValidationEnabled,
							boolean documentDepositionEnabled) {
		// The reply code is kept by CommonRsp, so callers should check it before relying on the
		// flags.
		super(replyCode);
		
		this.documentAcceptanceEnabled = documentAcceptanceEnabled;
		this.documentValidationEnabled = documentValidationEnabled;
		this.documentDepositionEnabled = documentDepositionEnabled;
	}

	/**
	 * If true, document acceptance is enabled; otherwise, it is disabled.
	 * 
	 * @return Whether document acceptance is enabled.
	 */
	public boolean isDocumentAcceptanceEnabled() {
		return documentAcceptanceEnabled;
	}
	
	/**
	 * If true, document validation is enabled; otherwise, it is disabled.
	 * 
	 * @return Whether document validation is enabled.
	 */
	public boolean isDocumentValidationEnabled() {
		return documentValidationEnabled;
	}
	
	/**
	 * If true, document deposition is enabled; otherwise, it is disabled.
	 * 
	 * @return Whether document deposition is enabled.
	 */
	public boolean isDocumentDepositionEnabled() {
		return documentDepositionEnabled;
	}
}
