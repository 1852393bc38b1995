/*
 * Ties a command class to the firmware range and hardware modules it needs, and creates that
 * command on demand. A caller checks a machine's firmware version and modules with checkRule. If
 * the rule matches, getCommandNewInstance builds the command and applies the rule's timeout.
 * unversioned builds a rule that has no firmware bounds.
 */
package com.valvoria.envoy.cashdrv.command;

import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.VersionNumber;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;

import java.util.List;

public class CommandRule {
	private final VersionNumber minFwVersion;
	private final VersionNumber maxFwVersion;
	private final List<HwModule> additionalHwModulesRequired;
	private final Class<? extends Command> commandClass;
	private final int commandTimeout;
	
	public CommandRule( VersionNumber minFwVersion, VersionNumber maxFwVersion, List<HwModule> additionalHwModulesRequired,
			 Class<? extends Command> commandClass, int commandTimeout ) {
		this.minFwVersion = minFwVersion;
		this.maxFwVersion = maxFwVersion;
		this.additionalHwModulesRequired = additionalHwModulesRequired;
		this.commandClass = commandClass;
		this.commandTimeout = commandTimeout;
	}
	
	public ICommand getCommandNewInstance() throws InstantiationException, IllegalAccessException {
		ICommand newCommand = null;
		
		if ( commandClass != null ) {
			// Needs an accessible no-argument constructor on the command class.
			newCommand = commandClass.newInstance();
			
			// A timeout of 0 or less leaves whatever timeout the new command was constructed with,
			// such as Command's default of 5000.
			if ( commandTimeout > 0 ) {
				newCommand.setCommandTimeout(commandTimeout);
			}
		}
		
		return newCommand;
	}
	
	public String getCommandClassName() {
		// Throws NullPointerException when the rule has no command class.
		return commandClass.getName();
	}
	
	public boolean checkRule( VersionNumber firmwareVersion, List<HwModule> additionalModules ) {		
		boolean checkFwVersionOk = false, checkAddModulesOk = false;
		
		if ( firmwareVersion != null ) {
			// The minimum is inclusive and the maximum exclusive; a null bound means that side is
			// open. With min 1.0 and max 2.0, firmware 1.0 passes and 2.0 fails.
			checkFwVersionOk = ( (minFwVersion == null || minFwVersion.compareTo(firmwareVersion) <= 0) &&
									(maxFwVersion == null || maxFwVersion.compareTo(firmwareVersion) > 0) );
		}
		else {
			// When the firmware is unknown, only a rule with no bounds at all can match.
			checkFwVersionOk = (minFwVersion == null && maxFwVersion == null);
		}
		
		if ( checkFwVersionOk ) {
			// A rule that requires no modules matches on firmware alone.
			if ( additionalHwModulesRequired == null || additionalHwModulesRequired.size() <= 0 ) {
				checkAddModulesOk = true;
			}
			else if ( additionalModules != null && additionalModules.size() > 0 ) {
				checkAddModulesOk = true;
				
				for (HwModule module : additionalHwModulesRequired) {
					if ( !additionalModules.contains(module) ) {
						checkAddModulesOk = false;
						break;
					}
				}
			}
		}

		return ( checkFwVersionOk && checkAddModulesOk );
	}
	
	public static CommandRule unversioned( List<HwModule> additionalHwModulesRequired, 
			 Class<? extends Command> commandClass, int commandTimeout ) {
		return new CommandRule(null, null, additionalHwModulesRequired, commandClass, commandTimeout);
	}
}
