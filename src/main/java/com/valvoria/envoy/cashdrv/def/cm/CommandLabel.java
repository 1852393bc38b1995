/*
 * Command labels whose character code is the constant's own one-letter name, so w and W are
 * distinct codes.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum CommandLabel {
	O(),
	C(),
	G(),
	W(),
	T(),
	E(),
	D(),
	R(),
	B(),
	I(),
	Z(),
	L(),
	M(),
	w(),
	F(),
	U(),
	K(),
	S();
	
	public char getValue() {
		return this.name().charAt(0);
	}

}
