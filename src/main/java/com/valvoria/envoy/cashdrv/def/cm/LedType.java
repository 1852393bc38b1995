/*
 * LED variants with string codes and an exact, case-sensitive lookup from a string.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum LedType {
	STD("STD"),
	EVO("EVO"),
	EVO2("EVO2");
	
	private String value;

	private LedType(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Null, lowercase or unknown text such as "evo" gives null.
	 */
	public static LedType getEnumForValue(String value) {
		for (LedType x : LedType.values()) {
		    if (x.getValue().equals(value)) {
		        return x;
			}
		}

		return null;
    }	
}
