/*
 * Maps each container enable state to its one-character code, with reverse lookups from a
 * character or from a text token.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum BanknoteContainerEnableFlag {
	ENABLED('Y'),
	DISABLED('N'),
	SWITCHED_OFF('O'),
	UNLOCKED('X');
	
	private char value;
	BanknoteContainerEnableFlag(char value) {
		this.value = value;
	}
	
	public char getValue() {
		return value;
	}
	
	public static BanknoteContainerEnableFlag fromValue(char value) {
		for (BanknoteContainerEnableFlag enable : BanknoteContainerEnableFlag.values()) {
			if (enable.getValue() == value) {
				return enable;
			}
		}
		return null;
	}

	/**
	 * Only the first character is read, so "Yes" gives ENABLED; null, empty or unknown input gives
	 * null.
	 */
	public static BanknoteContainerEnableFlag fromToken(String token) {
		if ((token == null) || (token.length() == 0)) {
			return null;
		} else {
			return fromValue(token.charAt(0));
		}
	}
}
