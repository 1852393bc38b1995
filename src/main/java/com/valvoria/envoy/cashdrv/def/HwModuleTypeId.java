/*
 * Two hardware module kinds, identified only by name and ordinal.
 */
package com.valvoria.envoy.cashdrv.def;

public enum  HwModuleTypeId {
	DEPOSIT,
	STUMERS_CASSETTE
}
