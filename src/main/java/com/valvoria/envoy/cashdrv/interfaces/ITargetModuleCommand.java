/*
 * Sided command that also accepts a target module as a single character.
 */
package com.valvoria.envoy.cashdrv.interfaces;

public interface ITargetModuleCommand extends ISidedCommand {
	void setTargetModule(char module);
}
