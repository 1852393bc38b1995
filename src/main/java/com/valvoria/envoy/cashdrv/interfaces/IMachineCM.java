/*
 * Extends IMachine for one machine family with session tracking, per-command rules, side-specific
 * open and close calls, an access code, and its MachineCMSetup.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.OpenCommandOption;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.exception.UnsupportedCommandException;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

public interface IMachineCM extends IMachine {
    boolean hasSessionOpen();
    
    CommandRule[] getCommandRules(CommandId command);
    
    /**
     * doOpen takes a side character, an OpenCommandOption and a code, while doClose takes only the
     * side; both declare the same five exceptions as executeCommand.
     */
    Response doOpen(char side, OpenCommandOption option, String code) throws UnsupportedCommandException,
    ConfigException, ConnectionException, FormatException, CommandTimeoutException;
    
	Response doClose(char side) throws UnsupportedCommandException, ConfigException, ConnectionException,
	        FormatException, CommandTimeoutException;
	
	String getAccessCode();

	public MachineCMSetup getMachineSetup();
}
