/*
 * Twelve data-less cassette identifiers; ordinals run 0 for A to 11 for L.
 */
package com.valvoria.envoy.cashdrv.def;

public enum CassetteId {
	A,
	B,
	C,
	D,
	E,
	F,
	G,
	H,
	I,
	J,
	K,
	L,
}
