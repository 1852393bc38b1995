/*
 * Asks the machine for its withdraw bundle size and stores it with the machine reply code and the
 * reply-code text in a CM18GetWithdrawBundleSizeRsp. perform returns false when no command is
 * available or no reply comes back. result is written only on a reply, so until then getResult
 * returns null.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetWithdrawBundleSizeRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetWithdrawBundleSizeCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetWithdrawBundleSizeResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetWithdrawBundleSize extends Cm18Behavior {

    private CM18GetWithdrawBundleSizeRsp result;

    public GetWithdrawBundleSize(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetWithdrawBundleSizeCommand command  = getCommand(CommandId.GET_WITHDRAW_BUNDLE_SIZE);
        // The local flag shadows the field, so the response object is stored through this.result.
        boolean result = command != null;
        if(result) {
            GetWithdrawBundleSizeResponse response = execute(command);
            result = response != null;
            if(result) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                // The description uses toString of the reply code, while several sibling behaviors
                // use name().
                String description = replyCodeVal.toString();
                // The size is copied as the reply reports it, without any range check.
                int bundleSize = response.getWithdrawBundleSize();
                this.result = new CM18GetWithdrawBundleSizeRsp(code, description, bundleSize);
            }
        }

        return result;
    }

    public CM18GetWithdrawBundleSizeRsp getResult() {
        return result;
    }
}
