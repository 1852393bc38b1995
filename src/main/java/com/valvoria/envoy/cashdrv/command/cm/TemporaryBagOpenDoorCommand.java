/*
 * Variant of the temporary door-open command. It keeps the parent's door time, wait time and their
 * validation, but sends the fields "7,0" where the parent sends "5".
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

public class TemporaryBagOpenDoorCommand extends TemporaryOpenDoorCommand {

    private static final String COMMA = ",";
    
    public TemporaryBagOpenDoorCommand() {
        setCommandId(CommandId.TEMPORARY_BAG_OPEN_DOOR);
        setMachineCommandId(CommandLabel.B);
    }


    @Override
    public String toCommandText() {
        // With sequence 3, door time 10 and no wait time, the text is "B,3,7,0,10". A wait time of
        // 20 appends ",20".
        if (this.getDoorWaitTime() != null) {
            return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + "7,0" + COMMA + getDoorTime() + COMMA + getDoorWaitTime();
        }
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + "7,0" + COMMA + getDoorTime();
    }


    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(
                        null,
                        TemporaryBagOpenDoorCommand.class,
                        5000)
        };
    }

}
