/*
 * Sets the full-bag amount for a bag module and converts the reply into cash data. The caller sets
 * the target module and amount and may check the amount with isValidBagFullAmount. perform then
 * sends SET_BAG_FULL_AMOUNT and stores the converted reply for getResult.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetBagFullAmountCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

public class SetBagFullAmount extends Cm18Behavior {
    
    /**
     * Equal to the largest int, so any int value is within this upper bound and
     * isValidBagFullAmount checks only the lower end.
     */
    public static final int MAX_BAG_FULL_AMOUNT = Integer.MAX_VALUE;

    private char bagTarget;
    private int bagFullAmount;
    private CM18CashDataResponse result;

    public SetBagFullAmount(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    public void setBagTarget(char bagTarget) {
        this.bagTarget = bagTarget;
    }

    public void setBagFullAmount(int bagFullAmount) {
        this.bagFullAmount = bagFullAmount;
    }

    @Override
    public boolean perform() throws APICommandException {
        SetBagFullAmountCommand command =  (SetBagFullAmountCommand) getCommand(CommandId.SET_BAG_FULL_AMOUNT);
        boolean successful = command != null;
        if (successful) {
            command.setTargetModule(bagTarget);
            command.setBagFullAmount(bagFullAmount);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                result = CM18Convert.fromResponse(response);
            }
        }
        return successful;
    }

    public CM18CashDataResponse getResult() {
        return result;
    }
    
    /**
     * Accepts zero and every positive int, so 0 and 5000 pass and -1 fails; perform does not call
     * it.
     */
    public static boolean isValidBagFullAmount(int bagFullAmount) {
        boolean valid = true;
        if (bagFullAmount < 0) {
            valid = false;
        }
        return valid;
    }
}
