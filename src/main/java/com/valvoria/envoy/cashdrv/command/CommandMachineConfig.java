/*
 * Maps each command id to the rules that can choose a command class for it. Each id holds one
 * array of rules.
 */
package com.valvoria.envoy.cashdrv.command;

import com.valvoria.envoy.cashdrv.def.CommandId;

import java.util.HashMap;

public class CommandMachineConfig {
	private HashMap<CommandId, CommandRule[]> commands = new HashMap<CommandId, CommandRule[]>();
	
	public CommandMachineConfig() {
	}
	
	public void addRules( CommandId commandId, CommandRule[] commandRules ) {
		// Adding rules for an id that is already present replaces its earlier array.
		commands.put(commandId, commandRules);
	}
	
	public CommandRule[] readCommandRules( CommandId commandId ) {
		// Returns null for an id that has no rules.
		return commands.get(commandId);
	}
}
