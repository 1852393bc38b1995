/*
 * Queries bag and switch status for one bag target and hands back the driver's
 * GetStatusSwitchesBagResponse as it is, with no conversion into an API response type. Set the
 * target with setBagTargetId before perform.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.cm.GetStatusSwitchesBagCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetStatusSwitchesBagResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetBagAndSwitchesStatus extends Cm18Behavior {

    private char bagTargetId;
    public void setBagTargetId(char bagTargetId) {this.bagTargetId = bagTargetId;}

    private GetStatusSwitchesBagResponse result;

    public GetBagAndSwitchesStatus(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetStatusSwitchesBagCommand command = (GetStatusSwitchesBagCommand) getCommand(CommandId.GET_STATUS_SWITCHES_BAG);
        boolean successful = (command != null);

        if (successful) {
            command.setTargetModule(bagTargetId);
            // Unlike the sibling behaviors, result is overwritten with whatever execute returns,
            // so a null response clears an earlier result and perform reports false.
            result = (GetStatusSwitchesBagResponse)execute(command);
            successful = (result != null);
        }

        return successful;
    }

    public GetStatusSwitchesBagResponse getResult() {
        return result;
    }

}
