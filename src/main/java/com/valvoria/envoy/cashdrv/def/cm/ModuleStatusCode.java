/*
 * Module states with integer codes: the cassette codes plus three more, with no reverse lookup.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum ModuleStatusCode {
	UNAVAIBLE(0),
	FULL(4),
	EMPTY(5),
	DROPPED(6),
	NOT_OPERATIVE(8),
	NOT_PRESENT(9),
	OK(64);
	
	private int value;

	private ModuleStatusCode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
