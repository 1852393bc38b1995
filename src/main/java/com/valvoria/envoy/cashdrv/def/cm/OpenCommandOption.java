/*
 * Options passed to IMachineCM.doOpen, each with an integer code.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum OpenCommandOption {
	OPTION_BOOK_SIDE(2),
	CANCEL_BOOK_SIDE(3);
	
	private int value;

	private OpenCommandOption(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
}
