/*
 * Cassette states and their integer codes, with no reverse lookup from a code to a state.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum CassetteStatusCode {
	UNAVAIBLE(0),
	FULL(4),
	EMPTY(5),
	OK(64);
	
	private int value;

	private CassetteStatusCode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
