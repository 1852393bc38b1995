/*
 * Wraps the firmware option configuration string and reads four feature flags from it, each by
 * parsing the string as hexadecimal and testing one bit; the inherited cash-data list starts
 * empty.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedList;

/**
 * Reports the additional features currently enabled in the firmware
 * 
 * 
 */
public class CM18OptionOneConfigResponse extends CM18BCashDataResponse {

	protected static final String HEX = "0x";

	private String config;

	public CM18OptionOneConfigResponse(int replyCode, String replyCodeDesc,
			String config) {
		super(replyCode, replyCodeDesc, new LinkedList<>(), null,
				null);

		this.config = config;
	}

	public String getConfig() {
		return config;
	}

	public boolean isTimeoutLAN() {
		// The "0x" prefix makes Integer.decode read the text as hex, so config "1800" gives 0x1800
		// with bit 0x0800 set, returning true; a null or non-hex config makes decode throw
		// NumberFormatException.
		int to = (Integer.decode(HEX + getConfig()) & 0x0800);
		return (to == 0x0800);
	}

	public boolean isTimeControlDispenseAmountEnabled() {
		int tc = (Integer.decode(HEX + getConfig()) & 0x1000);
		return (tc == 0x1000);
	}

	public boolean isBagLimitEnabled() {
		int bl = (Integer.decode(HEX + getConfig()) & 0x2000);
		return (bl == 0x2000);
	}

	public boolean isBookExternButtonEnabled() {
		int bo = (Integer.decode(HEX + getConfig()) & 0x4000);
		return (bo == 0x4000);
	}
}
