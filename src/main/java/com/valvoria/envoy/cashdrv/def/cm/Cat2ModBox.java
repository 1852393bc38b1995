/*
 * Two box kinds with string codes, which can be resolved back from a string.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum Cat2ModBox {
	TARM("TARM"),
	CRM("CRM");
	
	private String value;
	private Cat2ModBox(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	/**
	 * Exact, case-sensitive match; null or unknown text gives null.
	 */
	public static Cat2ModBox getEnumForValue(String value) {
		for (Cat2ModBox x : Cat2ModBox.values()) {
		    if (x.getValue().equals(value)) {
		        return x;
			}
		}

		return null;
    }
}
