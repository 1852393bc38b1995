package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.CS1oneRoles;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * Encapsulates a command from the client for a CS1one password changes. All
 * passwords are five-digit strings.
 * 
 */
@Deprecated
public class CS1oneSetPasswordPrm extends APIObject implements Serializable {

	private String role = "";
	private String oldPW = "";
	private String newPW = "";

	/**
	 * Validation runs before any field is assigned, so a rejected call leaves no partly built
	 * object. A null password makes the matcher throw NullPointerException.
	 */
	public CS1oneSetPasswordPrm(final String role, final String oldPW,
			final String newPW) {

		validateParams(role, oldPW, newPW);

		this.role = role;
		this.oldPW = oldPW;
		this.newPW = newPW;

	}

	public String getRole() {
		return this.role;
	}

	public String getOldPW() {
		return this.oldPW;
	}

	public String getNewPW() {
		return this.newPW;
	}

	/**
	 * Validates the individual role and password parameters to ensure their
	 * values match acceptable formats.
	 * 
	 * @param role
	 *            The role-name from the command parameters
	 * @param oldPass
	 *            The current password from the command parameters
	 * @param newPass
	 *            The updated password from the command parameters
	 */
	private void validateParams(final String role, final String oldPass,
			final String newPass) {
		try {
			CS1oneRoles.valueOfDescription(role);
		} catch (final IllegalArgumentException iae) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Invalid CS1one role.");
		}

		// The pattern is used with matches(), so the whole string must be exactly five digits;
		// "12345" passes and "1234" or "123456" fail.
		final Pattern pattern = Pattern.compile("^\\d{5}");
		final Matcher oldPwMatcher = pattern.matcher(oldPass);

		if (!oldPwMatcher.matches()) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Valid old passwords must have five digits.");
		}

		final Matcher newPwMatcher = pattern.matcher(newPass);

		if (!newPwMatcher.matches()) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Valid new passwords must have five digits.");
		}
	}

	/**
	 * The role was validated in the constructor, so this lookup cannot fail for an object that was
	 * built successfully.
	 */
	public int getRoleAsInt() {
		return CS1oneRoles.valueOfDescription(role).getId();
	}
}
