/*
 * Builds the B command that opens the door for a given time, optionally followed by a wait time,
 * without needing an open session.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

public class TemporaryOpenDoorCommand extends CommandCM {

    private static final String COMMA = ",";

    /**
     * Stays 0 until setDoorTime is called, and 0 is then sent as it is.
     */
    private int doorTime;
    /**
     * Nullable. Null means the wait-time field is left out of the request.
     */
    private Integer doorWaitTime;

    public TemporaryOpenDoorCommand() {
        setCommandId(CommandId.TEMPORARY_OPEN_DOOR);
        setMachineCommandId(CommandLabel.B);
    }


    /**
     * @return the doorTime
     */
    public int getDoorTime() {
        return doorTime;
    }


    /**
     * @param doorTime the doorTime to set
     */
    public void setDoorTime(int doorTime) {

        // Zero passes this check; only negative values are rejected.
        if (doorTime < 0) {
            throw new IllegalArgumentException("Door time must be a positive integer value");
        }

        this.doorTime = doorTime;
    }

    /**
     * @return the doorWaitTime
     */
    public Integer getDoorWaitTime() {
        return doorWaitTime;
    }


    /**
     * @param doorWaitTime the doorWaitTime to set
     */
    public void setDoorWaitTime(Integer doorWaitTime) {

        // Null is accepted and clears a wait time that was set earlier.
        if (doorWaitTime != null) {
            if (doorWaitTime < 0)  {
                throw new IllegalArgumentException("Door wait time must be a positive integer value");
            }
        }
        this.doorWaitTime = doorWaitTime;
    }

    @Override
    public String toCommandText() {
        // With sequence 3, door time 10 and wait time 20, the text is "B,3,5,10,20". Without a
        // wait time it is "B,3,5,10".
        if (this.getDoorWaitTime() != null) {
            return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + "5" + COMMA + getDoorTime() + COMMA + getDoorWaitTime();
        }
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + "5" + COMMA + getDoorTime();
    }

    @Override
    public boolean needSessionOpen() {
        return false;
    }

    /**
     * Registers one unversioned rule for this class. The bag variant declares its own rule.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
            CommandRule.unversioned(
                null, 
                TemporaryOpenDoorCommand.class, 
                5000)
        };
    }  

}
