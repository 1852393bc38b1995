/*
 * Switches a USB port on the machine: perform builds an ENABLE_USB command from the port and
 * enable flag set earlier, sends it through the inherited execute, and wraps the reply in a
 * CM18Rsp. Call setUsbPort and setEnable before perform. Read getResult only after perform returns
 * true. If no command or no response is obtained, perform returns false and result keeps its
 * earlier value, which is null on a fresh instance.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.EnableUsbCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class EnableUsb extends Cm18Behavior {

    /**
     * Fixed target module written into every ENABLE_USB command; only the port and the enable flag
     * change from call to call.
     */
    private static final char ENABLE_TARGET = 'T';

    private char usbPort;
    public void setUsbPort(char port) {usbPort = port;}
    private char enable;
    public void setEnable(char enable) {this.enable = enable;}

    /**
     * Set only when a response arrives; a later failing perform leaves the previous value in
     * place.
     */
    private CM18Rsp result;

    public EnableUsb(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        EnableUsbCommand command = (EnableUsbCommand) getCommand(CommandId.ENABLE_USB);
        boolean successful = (command != null);

        if (successful) {
            command.setTargetModule(ENABLE_TARGET);
            command.setUsbPort(usbPort);
            command.setEnable(enable);
            Response response = execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = replyCodeInfo.getReplyCode();
                int   machineRc = replyCodeInfo.getMachineReplyCode();
                // The description is the enum constant name of the reply code, so the text always
                // matches a ReplyCodeVal name.
                String desc = replyCode.name();

                result = new CM18Rsp(machineRc, desc);
            }
        }

        return successful;
    }

    public CM18Rsp getResult() {
        return result;
    }

}
