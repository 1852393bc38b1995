/*
 * Lists four dispenser models, F53, F56, F400 and F510, as plain constants.
 */
package com.valvoria.envoy.fujitsu.protocol;

public enum DispenserModel
{
	F53,
	F56,
	F400,
	F510;
}
