/*
 * Three machine model identifiers, carrying nothing beyond name and ordinal.
 */
package com.valvoria.envoy.cashdrv.def;

public enum  MachineTypeId {
	CM18,
	CM18T,
	CM18B
	;
}
