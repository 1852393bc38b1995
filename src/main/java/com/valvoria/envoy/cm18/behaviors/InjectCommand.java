/*
 * Passes a caller-supplied command string to the machine through the INJECT_COMMAND command and
 * converts whatever reply comes back into a generic CM18Rsp. Set the string with
 * setArbitraryCommand before perform; getResult stays null until perform gets a non-null reply.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.InjectAnyCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class InjectCommand extends Cm18Behavior{

    private String arbitraryCommand;
    private CM18Rsp result;

    public InjectCommand(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    public void setArbitraryCommand(String command) {
        arbitraryCommand = command;
    }

    @Override
    public boolean perform() throws APICommandException {
        InjectAnyCommand command = (InjectAnyCommand) getCommand(CommandId.INJECT_COMMAND);
        boolean successful = command != null;
        if (successful) {
            command.setArbitraryCommand(arbitraryCommand);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                // The reply is used as a plain Response with no cast to a specific type, and the
                // base behavior's convertRsp turns it into the result.
                result = convertRsp(response);
            }
        }
        return successful;
    }

    public CM18Rsp getResult() {
        return result;
    }
}
