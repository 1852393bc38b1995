/*
 * Sets the almost-full threshold for a bag module and reports the machine's answer. The caller
 * sets the bag target module and the limit. perform then sends SET_BAG_ALMOST_FULL and builds a
 * cash data response from the reply code and the reply code's enum name.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetBagAlmostFullCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

import java.util.LinkedList;

public class SetBagAlmostFullLimit extends Cm18Behavior {

    /**
     * Sent as the command's target module, and holds the char value zero if setBagTarget is not
     * called.
     */
    private char bagTarget;
    /**
     * Passed through as given, because this class applies no range check before sending.
     */
    private int bagAlmostFullLimit;
    private CM18BCashDataResponse result;

    public SetBagAlmostFullLimit(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    public void setBagTarget(char bagTarget) {
        this.bagTarget = bagTarget;
    }

    public void setBagAlmostFullLimit(int bagAlmostFullLimit) {
        this.bagAlmostFullLimit = bagAlmostFullLimit;
    }

    @Override
    public boolean perform() throws APICommandException {
        SetBagAlmostFullCommand command =  (SetBagAlmostFullCommand) getCommand(CommandId.SET_BAG_ALMOST_FULL);
        boolean successful = command != null;
        if (successful) {
            command.setTargetModule(bagTarget);
            command.setBagAlmostFull(bagAlmostFullLimit);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.name();
                // The three lists are always new and empty; only the code and description come
                // from the reply.
                result = new CM18BCashDataResponse(code, description, new LinkedList<>(), new LinkedList<>(), new LinkedList<>());
            }
        }
        return successful;
    }

    public CM18BCashDataResponse getResult() {
        return result;
    }
}
