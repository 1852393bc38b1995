/*
 * Reads the barcode of one bag: perform sends GET_BARCODE_BAG to the module set by setBagTarget.
 * It casts the reply to GetBarcodeBagResponse and builds a CM18BGetBarcodeRsp from the machine
 * reply code, the reply code's enum name and the barcode. result changes only when a response
 * arrives, so on a fresh instance whose perform failed, getResult returns null.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetBarcodeBagCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetBarcodeBagResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetBagBarcode extends Cm18Behavior {

    private char bagTarget;
    public void setBagTarget(char bagTarget) {this.bagTarget = bagTarget;}

    private CM18BGetBarcodeRsp result;

    public GetBagBarcode(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetBarcodeBagCommand command = (GetBarcodeBagCommand) getCommand(CommandId.GET_BARCODE_BAG);
        boolean successful = (command != null);

        if (successful) {
            command.setTargetModule(bagTarget);
            // The cast assumes execute returns a GetBarcodeBagResponse for this command id; any
            // other non-null Response type throws ClassCastException.
            GetBarcodeBagResponse response = (GetBarcodeBagResponse) execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo rsp = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = rsp.getReplyCode();
                int   machineRc = rsp.getMachineReplyCode();
                String desc = replyCode.name();

                result = new CM18BGetBarcodeRsp(machineRc, desc, response.getBarcodeBag());
            }
        }

        // A non-null response counts as success even when its reply code reports an error.
        return successful;
    }

    public CM18BGetBarcodeRsp getResult() {
        return result;
    }

}
