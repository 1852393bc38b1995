/*
 * Sets which banks are active on the machine and always addresses target module '3'. The caller
 * sets the bank selector with setActiveBank. perform then sends SET_ACTIVE_BANKS with that target
 * and selector and turns the reply code and its enum name into a CM18Rsp for getResult.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetActiveBanksCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class SetActiveBanks extends Cm18Behavior {

    /**
     * Every request goes to this fixed target module, so callers choose only the bank value.
     */
    private static final char ENABLE_TARGET = '3';
    
    /**
     * Holds the char value zero if setActiveBank is not called before perform.
     */
    private char activeBanks;
    private CM18Rsp result;

    public SetActiveBanks(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    public void setActiveBank(char activeBanks) {
        this.activeBanks = activeBanks;
    }

    @Override
    public boolean perform() throws APICommandException {
        SetActiveBanksCommand command =  (SetActiveBanksCommand) getCommand(CommandId.SET_ACTIVE_BANKS);
        boolean successful = command != null;
        if (successful) {
            command.setTargetModule(ENABLE_TARGET);
            command.setActiveBank(activeBanks);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.name();
                // Only the code and description are kept, and nothing else is read from the reply.
                result = new CM18Rsp(code, description);
            }
        }
        return successful;
    }

    public CM18Rsp getResult() {
        return result;
    }
}
