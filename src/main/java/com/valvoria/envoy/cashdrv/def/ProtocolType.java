/*
 * Two protocol variants, identified only by name and ordinal, with no data.
 */
package com.valvoria.envoy.cashdrv.def;

public enum ProtocolType {
	STANDARD,
	SIMPLIFIED
}
