/*
 * Fetches the deposited-note counts for the operator's side and converts them into per-cassette
 * deposit totals. The caller sets the cassette count before calling perform, because
 * CM18Convert.toCassetteList receives both the reply and that count. getResult holds the converted
 * totals once perform returns true.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.cashdrv.command.cm.ViewListDepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

public class GetDepositTotals extends Cm18OperatorBehavior {

    private CM18DepositTotalsResponse result;
    /**
     * Stays 0 when setCassetteCount is not called, and that 0 is then passed unchanged to the
     * conversion.
     */
    private int cassetteCount;

    public GetDepositTotals(MachineCM machine, char side, Cm18State state) {
        super(machine, side, state);
    }

    public void setCassetteCount(int cassetteCount) {
        this.cassetteCount = cassetteCount;
    }

    @Override
    public boolean perform() throws APICommandException {
        ViewListDepositCommand command  = getCommand(CommandId.VIEW_LIST_DEPOSIT);
        // A null command returns false before any request is sent, and the result field is left as
        // it was.
        boolean result = command != null;
        if(result) {
            // The side comes from the operator session, so totals are read for that side only.
            command.setSide(getSessionId());
            NotesAmountsResponse response = execute(command);
            result = response != null;
            if(result) {
                this.result = CM18Convert.toCassetteList(response, cassetteCount);
            }
        }

        return result;
    }

    public CM18DepositTotalsResponse getResult() {
        return result;
    }
}
