/*
 * Reads the bag-full amount of one bag: perform sends GET_BAG_FULL_AMOUNT to the module set by
 * setBagTarget. It casts the reply to GetBagFullAmountResponse and packs the machine reply code,
 * the reply code's enum name and the amount into a CM18BGetBagFullAmountRsp. Call setBagTarget
 * first and read getResult only after perform returns true, since result stays null until a
 * response arrives.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BGetBagFullAmountRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetBagFullAmountCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetBagFullAmountResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetBagFullAmount extends Cm18Behavior {

    private char bagTarget;
    public void setBagTarget(char bagTarget) {this.bagTarget = bagTarget;}

    private CM18BGetBagFullAmountRsp result;

    public GetBagFullAmount(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetBagFullAmountCommand command = (GetBagFullAmountCommand) getCommand(CommandId.GET_BAG_FULL_AMOUNT);
        boolean successful = (command != null);

        if (successful) {
            command.setTargetModule(bagTarget);
            // The cast assumes execute returns a GetBagFullAmountResponse for this command id;
            // another non-null Response type throws ClassCastException.
            GetBagFullAmountResponse response = (GetBagFullAmountResponse) execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo rsp = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = rsp.getReplyCode();
                int   machineRc = rsp.getMachineReplyCode();
                String desc = replyCode.name();

                result = new CM18BGetBagFullAmountRsp(machineRc, desc, response.getBagFullAmount());
            }
        }

        // True for any non-null response regardless of reply code; the reply code in the result
        // tells whether the amount is valid.
        return successful;
    }

    public CM18BGetBagFullAmountRsp getResult() {
        return result;
    }

}
