/*
 * Reads the option-one configuration message from the machine for the operator side. A result is
 * built whenever the command exists, even if no reply arrived. Unlike the other behaviors, perform
 * declares no APICommandException, and the response is read through getResponse.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetOptionOneConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetCMOptionOneConfigResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetOptionOneConfig extends Cm18OperatorBehavior {

    private CM18OptionOneConfigResponse result;

    public GetOptionOneConfig(MachineCM machine, char side, Cm18State state) {
        super(machine, side, state);
    }

    @Override
    public boolean perform() {
        GetOptionOneConfigCommand getConfigCmd = getCommand(CommandId.GET_OPTION_ONE_CONFIG);
        boolean result = getConfigCmd != null;
        if (result) {
            // Defaults used when there is no usable reply: code 0, a null description and an empty
            // configuration string.
            int replyCodeValue = 0;
            String replyCodeDesc = null;

            GetCMOptionOneConfigResponse configResponse = execute(getConfigCmd);
            String currentConfig = "";
            // An empty message is treated like a missing reply, so its reply code is ignored and
            // the defaults are kept.
            if (configResponse != null && !"".equals(configResponse.getMessage())) {
                currentConfig = configResponse.getMessage();
                ReplyCodeInfo replyCodeInfo = configResponse.getReplyCodeInfo();
                // The description here comes from toString of the reply code, not from name().
                replyCodeDesc = replyCodeInfo.getReplyCode().toString();
                replyCodeValue = replyCodeInfo.getMachineReplyCode();
            }

            // Built even without a usable reply, so perform returns true whenever the command
            // exists.
            this.result = new CM18OptionOneConfigResponse(replyCodeValue, replyCodeDesc, currentConfig);
        }
        return result;
    }

    public CM18OptionOneConfigResponse getResponse() {
        return result;
    }
}
