/*
 * Reads the almost-full limit of one bag: perform sends GET_BAG_ALMOST_FULL to the module chosen
 * with setBagTarget. It casts the reply to GetBagAlmostFullResponse and packs the machine reply
 * code, the reply code's enum name and the limit into a GetBagAlmostFullLimitRsp. Set the target
 * before perform and read getResult only after perform returns true.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetBagAlmostFullCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetBagAlmostFullResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18b.GetBagAlmostFullLimitRsp;

public class GetBagAlmostFullLimit extends Cm18Behavior {

    /**
     * Stays the zero character until setBagTarget is called and is sent as-is as the target
     * module.
     */
    private char bagTarget;
    public void setBagTarget(char bagTarget) {this.bagTarget = bagTarget;}

    private GetBagAlmostFullLimitRsp result;

    public GetBagAlmostFullLimit(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetBagAlmostFullCommand command = (GetBagAlmostFullCommand) getCommand(CommandId.GET_BAG_ALMOST_FULL);
        boolean successful = (command != null);

        if (successful) {
            command.setTargetModule(bagTarget);
            // The cast assumes execute returns this subclass for this command id; any other
            // non-null Response type would throw ClassCastException.
            GetBagAlmostFullResponse response = (GetBagAlmostFullResponse) execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo rsp = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = rsp.getReplyCode();
                int   machineRc = rsp.getMachineReplyCode();
                String desc = replyCode.name();

                result = new GetBagAlmostFullLimitRsp(machineRc, desc, response.getBagAlmostFull());
            }
        }

        // True for any non-null response whatever its reply code, so the reply code inside the
        // result decides whether the limit is meaningful.
        return successful;
    }

    public GetBagAlmostFullLimitRsp getResult() {
        return result;
    }

}
