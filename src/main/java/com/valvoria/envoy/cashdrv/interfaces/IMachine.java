/*
 * Contract for a cash machine driver that turns command ids into ICommand objects and runs them. A
 * machine is given an IProtocol, a MachineConfig and a log4j Logger, opens and closes its
 * connection, and exposes its reply code manager and any extra hardware modules. executeCommand
 * declares the same four exceptions as IProtocol.sendCommand plus UnsupportedCommandException.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.MachineConfig;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.exception.UnsupportedCommandException;

import java.util.List;

import org.apache.logging.log4j.Logger;

public interface IMachine {
    MachineTypeId getMachineTypeId();
    
    void setProtocol(IProtocol protocol);

    void config(MachineConfig config);

    ICommand getNewCommand(CommandId command) throws UnsupportedCommandException;

    /**
     * The parameter type allows any ICommand, not only one built by getNewCommand.
     */
    Response executeCommand(ICommand command) throws ConfigException, ConnectionException, FormatException,
            UnsupportedCommandException, CommandTimeoutException;
    
    IReplyCodeManager getReplyCodeManager();
    
    List<HwModule> getAdditionalModules();
    
    boolean openConnection() throws ConnectionException, ConfigException;
    
    void closeConnection() throws ConfigException, ConnectionException;
    
    void setLogger(Logger logger);
}
