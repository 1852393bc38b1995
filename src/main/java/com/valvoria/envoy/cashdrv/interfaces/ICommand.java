/*
 * Contract for one machine command: it builds its outgoing text, parses reply text into a
 * Response, and carries its own timeout, reply code manager and machine setup.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public interface ICommand {
    String toCommandText();

    Response getResponseFromText(String responseText) throws FormatException, ConfigException;

    /**
     * Same unit as setCommandTimeout, which takes milliseconds.
     */
    int getCommandTimeout();

    void setCommandTimeout(int milliseconds);

    void setReplyCodeManager(IReplyCodeManager replyCodeManager);

    boolean needSessionOpen();
    
    CommandId getCommandId();
    
    void setMachineSetup(IMachineSetup machineSetup);
    
    IMachineSetup getMachineSetup();
}
