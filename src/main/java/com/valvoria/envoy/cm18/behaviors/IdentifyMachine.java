/*
 * Asks the machine for its identification and turns the reply into a serial-number response.
 * perform fetches the MACHINE_IDENTIFICATION command from the base behavior and executes it. On a
 * non-null reply it stores the code, description and serial number in result, which getResult
 * exposes, so call perform before getResult.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.MachineIdentificationCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.MachineIdentificationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class IdentifyMachine extends Cm18Behavior {
    
    /**
     * Stays null until perform receives a reply, so getResult returns null before then or after a
     * missing command or reply.
     */
    private CM18GetSerialNumberRsp result;

    public IdentifyMachine(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        MachineIdentificationCommand command =  (MachineIdentificationCommand) getCommand(CommandId.MACHINE_IDENTIFICATION);
        boolean successful = command != null;
        if (successful) {
            MachineIdentificationResponse response = (MachineIdentificationResponse) execute(command);
            successful = response != null;
            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                // The code is the raw machine reply code, while the description comes from the
                // decoded ReplyCodeVal's toString.
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.toString();
                String serialNumber = response.getSerialNumber();
                result = new CM18GetSerialNumberRsp(code, description, serialNumber);
            }
        }
        return successful;
    }

    public CM18GetSerialNumberRsp getResult() {
        return result;
    }
}
