package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Encapsulates a command from the client for a CS1one timeout change. Valid
 * timeouts are 0 through 999, stored as three-digit strings.
 * 
 */
@Deprecated
public class CS1oneSetTimeoutPrm extends APIObject implements Serializable {

	private String timeout = "";

	/**
	 * The input is normalised to three digits, so "7" becomes "007" and "42" becomes "042".
	 */
	public CS1oneSetTimeoutPrm(final String timeout) {

		validateParams(timeout);

		this.timeout = String.format("%03d", Integer.parseInt(timeout));
	}

	public String getTimeout() {
		return this.timeout;
	}

	private void validateParams(final String time) {

		// With matches(), the accepted input is one to three digits, which limits the value to 0
		// through 999.
		final Pattern pattern = Pattern.compile("^\\d{1,3}");
		final Matcher timeMatcher = pattern.matcher(time);

		if (!timeMatcher.matches()) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Valid timeout values are 0 through 999.");
		}
	}
}
