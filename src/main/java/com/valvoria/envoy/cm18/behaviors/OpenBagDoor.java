/*
 * Opens the temporary bag door with fixed timing values and converts the reply into cash data.
 * perform sends the TEMPORARY_BAG_OPEN_DOOR command with the machine setup, a door time of 5 and a
 * door wait time of 0. getResult returns the converted reply, or null if no command or reply was
 * available.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.TemporaryBagOpenDoorCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

public class OpenBagDoor extends Cm18Behavior {

    /**
     * Both timings are constants, so every call sends the same values and callers cannot change
     * them.
     */
    private static final int DOOR_TIME = 5;
    private static final int DOOR_WAIT_TIME = 0;
    
    private CM18CashDataRsp result;

    public OpenBagDoor(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        TemporaryBagOpenDoorCommand command =  (TemporaryBagOpenDoorCommand) getCommand(CommandId.TEMPORARY_BAG_OPEN_DOOR);
        boolean successful = command != null;
        if (successful) {
           command.setMachineSetup(getMachineSetup());
           command.setDoorTime(DOOR_TIME);
           command.setDoorWaitTime(DOOR_WAIT_TIME);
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
}
