/*
 * Writes a barcode to a bag module and converts the reply into cash data. The caller sets the
 * target module and barcode and may check the barcode with isValidBagBarcode. perform then sends
 * SET_BARCODE_BAG and stores the converted reply for getResult.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetBarcodeBagCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

public class SetBagBarcode extends Cm18Behavior {
    
    public static final int BAG_BARCODE_LENGTH = 12;
    
    private char bagTarget;
    private String bagBarcode;
    private CM18CashDataRsp result;

    public SetBagBarcode(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    public void setBagTarget(char bagTarget) {
        this.bagTarget = bagTarget;
    }

    public void setBagBarcode(String bagBarcode) {
        // Stored as given, with no length check here.
        this.bagBarcode = bagBarcode;
    }

    @Override
    public boolean perform() throws APICommandException {
        SetBarcodeBagCommand command =  (SetBarcodeBagCommand) getCommand(CommandId.SET_BARCODE_BAG);
        boolean successful = command != null;
        if (successful) {
            command.setTargetModule(bagTarget);
            command.setBarcodeBag(bagBarcode);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                result = CM18Convert.fromResponse(response);
            }
        }
        return successful;
    }

    public CM18CashDataRsp getResult() {
        return result;
    }
    
    /**
     * Accepts only a non-null string of exactly 12 characters, so 11 or 13 characters fail and the
     * characters themselves are not checked. perform does not call this check.
     */
    public static boolean isValidBagBarcode(String bagBarcode) {
        boolean valid = true;
        if (bagBarcode == null || bagBarcode.length() != BAG_BARCODE_LENGTH) {
            valid = false;
        }
        return valid;
    }
}
