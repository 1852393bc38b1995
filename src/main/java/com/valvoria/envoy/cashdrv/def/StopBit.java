/*
 * Stop-bit options whose getValue returns the stop-bit count, one or two.
 */
package com.valvoria.envoy.cashdrv.def;

public enum StopBit {
	ONE(1),
	TWO(2)
	;
	
	private int value;

	private StopBit(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
