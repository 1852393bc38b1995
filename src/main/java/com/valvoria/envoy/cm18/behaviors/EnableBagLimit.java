package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.FillOptionOneConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetOptionOneConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetCMOptionOneConfigResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

import org.apache.commons.lang3.StringUtils;

/*
 * Implementation class that enables/disables bag limit.
 */

public class EnableBagLimit extends Cm18OperatorBehavior {

    private CM18OptionOneConfigResponse result;
    private String enable;

    public EnableBagLimit(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
    }


    @Override
    public boolean perform() throws APICommandException {

        //double command sequence to read and write new config
        GetOptionOneConfigCommand getConfigCmd = super.getCommand(CommandId.GET_OPTION_ONE_CONFIG);
        // Both commands are created up front; only the fill command is null-checked.
        FillOptionOneConfigCommand setConfigCmd = super.getCommand(CommandId.FILL_OPTION_ONE_CONFIG);

        boolean successful = setConfigCmd != null;

        if (successful) {

            String currentConfig ="";
            ReplyCodeVal replyCodeVal = null;

            //get current config
            GetCMOptionOneConfigResponse configResponse = super.execute(getConfigCmd);

            // An empty or missing read leaves currentConfig empty, so nothing is written below.
            if (configResponse != null && !"".equals(configResponse.getMessage())) {

                currentConfig = configResponse.getMessage();
                ReplyCodeInfo replyCodeInfo = configResponse.getReplyCodeInfo();
                replyCodeVal = replyCodeInfo.getReplyCode();
            }

            //since we are setting only 1 bit, we need to OR if we're enabling & bitwise complement ANDing to disable bit 13 -value 0x2000
            // with the current config to diable it w/o changing other bits
            int modifiedConfig = 0;

            // Only an OK read with data is modified; otherwise nothing is written.
            if (!"".equals(currentConfig) && replyCodeVal != null && replyCodeVal.isOkResponse()) {

                // Any value other than exactly "Yes", including null, clears the bit.
                if ("Yes".equals(enable)) {

                    // Example: current "1004" becomes 0x1004 | 0x2000 = 0x3004.
                    modifiedConfig = (Integer.decode("0x" + currentConfig)) | 0x2000;
                } else {
                    // Example: current "3004" becomes 0x3004 & 0xdfff = 0x1004.
                    modifiedConfig = (Integer.decode("0x" + currentConfig)) & (0xdfff);
                }
            } else {
                return false;
            }

            //convert the 16 bit int back to a hex String with leading zeros - byte format
            String paddedString = Integer.toHexString(modifiedConfig);
            // The return value is discarded, so this call has no effect.
            StringUtils.leftPad(paddedString, 4, '0');
            // Pads to at least four hex digits, e.g. 0x4 is sent as "0004".
            setConfigCmd.setCMOptionOneConfig(StringUtils.leftPad(paddedString, 4, '0'));

            Response response = super.execute(setConfigCmd);

            successful = response != null;

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                replyCodeVal = replyCodeInfo.getReplyCode();
                // The result carries the config that was written, not one read back from the
                // device.
                result =  new CM18OptionOneConfigResponse(replyCodeInfo.getMachineReplyCode(), replyCodeVal.toString(), StringUtils.leftPad(paddedString, 4, '0'));
            }
        }

        return successful;
    }


    public CM18CashDataRsp getResponse() {

        return result;
    }


    /**
     * Must be set before perform(); only "Yes" enables the bag limit bit.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

}
