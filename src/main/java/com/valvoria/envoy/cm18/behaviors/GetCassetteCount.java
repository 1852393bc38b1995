/*
 * Asks the machine for its cassette count with GET_CASSETTE_NUMBER_PROTO and keeps the number for
 * getResult. The count stays 0 until a perform gets a response, so a 0 from getResult means
 * something only after perform returned true.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.cm.GetCassetteNumberProtoCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetCassetteNumberResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

public class GetCassetteCount extends Cm18Behavior {

    private int cassetteCount;

    public GetCassetteCount(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetCassetteNumberProtoCommand command = (GetCassetteNumberProtoCommand) getCommand(CommandId.GET_CASSETTE_NUMBER_PROTO);
        boolean successful = (command != null);
        if (successful) {
            // The cast assumes execute returns a GetCassetteNumberResponse for this command id;
            // any other non-null Response type throws ClassCastException.
            GetCassetteNumberResponse response = (GetCassetteNumberResponse) execute(command);
            successful = (response != null);
            if (successful) {
                cassetteCount = response.getCassetteNumber();
            }
        }
        return successful;
     }

    public int getResult() {
        return cassetteCount;
    }
}
