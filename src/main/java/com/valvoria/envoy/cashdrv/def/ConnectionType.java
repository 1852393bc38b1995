/*
 * Three connection kinds with no attached data; the empty private constructor adds nothing.
 */
package com.valvoria.envoy.cashdrv.def;

public enum ConnectionType {
	TCP,
	RS232,
	USB,;

	private ConnectionType() {
	}

}
