/*
 * Hardware modules with numeric ids, found from the id written as decimal text.
 */
package com.valvoria.envoy.cashdrv.def.cm;

public enum ModuleId {
	CONTROLLER (2),
	READER (3),
	SAFE (4),
	FPGA (5),
	OSC (6);
	
	private int value;

	private ModuleId(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Compares against String.valueOf, so "4" gives SAFE but "04" or " 4" give null.
	 */
	public static ModuleId getEnumForStringValue(String value) {
        for (ModuleId module : ModuleId.values()) {
            if (String.valueOf(module.getValue()).equals(value)) {
                return module;
            }
        }

        return null;
	}
}
