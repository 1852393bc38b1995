/*
 * Pairs letter codes with integer denomination values and looks codes up by value.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum BanknoteValueCode {
	A(1),
	B(2),
	C(5),
	D(10),
	E(20),
	F(25),
	G(50),
	H(100),
	I(200),
	J(500),
	K(1000),
	L(2000),
	M(5000),
	N(10000),
	O(20000),
	P(50000),
	Q(100000),
	/**
	 * R (250) breaks the ascending order, so the letters do not sort by value.
	 */
	R(250),
	S(200000),
	T(250000),
	U(500000),
	V(1000000),
	W(2000000),
	X(5000000),
	Y(10000000);
	
	private int value;
	
	private BanknoteValueCode(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Linear search, first match wins: 250 gives R, while an unlisted value such as 3 gives null.
	 */
	public static BanknoteValueCode getEnumForValue(int value) {
        for (BanknoteValueCode status : BanknoteValueCode.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }

        return null;
	}
}
