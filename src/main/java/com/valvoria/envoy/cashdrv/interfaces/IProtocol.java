/*
 * Transport beneath a machine: it takes a CommLink and a Logger, opens and closes the connection,
 * and sends an ICommand to get its Response.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.comm.commlink.CommLink;

import org.apache.logging.log4j.Logger;

public interface IProtocol {
    /**
     * The link is supplied here rather than through openConnection, which takes no arguments.
     */
    void setCommLink(CommLink commlink);

    boolean openConnection() throws ConnectionException, ConfigException;
    
    void closeConnection() throws ConfigException, ConnectionException;

    /**
     * Declares every failure kind that IMachine.executeCommand does except
     * UnsupportedCommandException, which only the machine level declares.
     */
    Response sendCommand(ICommand command) throws ConnectionException, FormatException, ConfigException, CommandTimeoutException;
    
    void setLogger(Logger logger);
    
    /** Checks if the last command sent was a redacted command.
     * @return redacted status of last command
     */
    boolean lastLogWasRedacted();
}
