/*
 * Runs OM61 device actions through Cm18BExecutor unchanged; the constructor only forwards its
 * arguments.
 */
package com.valvoria.envoyhome.cm18b;

import com.valvoria.envoy.api.devices.cm18.OM61;
import com.valvoria.envoyhome.ConsoleOutput;

public class Om61Executor extends Cm18BExecutor {
	
	public Om61Executor(OM61 om61, ConsoleOutput co) {
		super(om61, co);
	}
}
