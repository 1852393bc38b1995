/*
 * Maps each supported serial line speed to its bits-per-second integer, read back through
 * getValue.
 */
package com.valvoria.envoy.cashdrv.def;

public enum BaudRate {
	SPEED_9600(9600),
	SPEED_19200(19200),
	SPEED_38400(38400),
	SPEED_57600(57600),
	SPEED_115200(115200)
	;
	
	private int value;

	private BaudRate(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
