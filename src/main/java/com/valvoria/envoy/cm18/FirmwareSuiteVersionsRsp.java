/*
 * Response that adds a firmware suite versions string to the reply code and description kept by
 * CommonRsp; all three come from the constructor.
 */
package com.valvoria.envoy.cm18;

public class FirmwareSuiteVersionsRsp extends CommonRsp {
	private final String firmwareSuiteVersions;

	public FirmwareSuiteVersionsRsp(int replyCode, String replyCodeDescription, String firmwareSuiteVersions) {
		super(replyCode, replyCodeDescription);
		this.firmwareSuiteVersions = firmwareSuiteVersions;
	}

	public String getFirmwareSuiteVersions() {
		return firmwareSuiteVersions;
	}
}
