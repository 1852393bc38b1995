package com.valvoria.envoy.cashdrv.def;

/**
 * Serial parity options, each carrying an integer code returned by getValue.
 */
public enum Parity {
	NONE(0),
	ODD(1),
	EVEN(2)
	;
	
	private int value;

	private Parity(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
