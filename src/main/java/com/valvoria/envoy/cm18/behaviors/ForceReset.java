/*
 * Sends a FORCE_RESET command with no parameters and wraps the machine reply code and the reply
 * code's enum name in a CM18Rsp. perform returns false when no command is available or execute
 * yields null, and in that case result is left as it was. Trust getResult only after perform
 * returns true.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.ForceResetCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class ForceReset extends Cm18Behavior {

    private static final char ENABLE_TARGET = 'T';
    private CM18Rsp result;

    public ForceReset(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        ForceResetCommand command = (ForceResetCommand) getCommand(CommandId.FORCE_RESET);
        boolean successful = (command != null);

        if (successful) {
            Response response = execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = replyCodeInfo.getReplyCode();
                int machineRc = replyCodeInfo.getMachineReplyCode();
                String desc = replyCode.name();

                // Built for any non-null response, error reply codes included, so callers must
                // inspect the reply code rather than rely on perform's boolean alone.
                result = new CM18Rsp(machineRc, desc);
            }
        }

        return successful;
    }

    public CM18Rsp getResult() {
        return result;
    }

}
