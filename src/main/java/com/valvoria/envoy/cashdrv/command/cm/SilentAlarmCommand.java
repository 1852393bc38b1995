package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

/**
 * B command that sets or clears the silent alarm, sent as 1 or 0.
 */
public class SilentAlarmCommand extends CommandCM {

    private boolean alarmSet;

    public SilentAlarmCommand() {
        setCommandId(CommandId.SILENT_ALARM);
        setMachineCommandId(CommandLabel.B);
        // Set by default, so a command sent without calling setAlarmSet raises the alarm.
        alarmSet = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean needSessionOpen() {
        // Can be sent without an open session.
        return false;
    }

    /**
     * @return the alarmSet
     */
    boolean getAlarmSet() {
        return alarmSet;
    }

    /**
     * @param alarmSet the alarmSet to set
     */
    void setAlarmSet(boolean alarmSet) {
        this.alarmSet = alarmSet;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toCommandText() {
        // Example text: "B,5,1" for set, "B,5,0" for clear.
        return this.getMachineCommandId().getValue() +
               "," + this.getSeqNumber() +
               "," + (this.alarmSet? "1" : "0");
    }

    /**
    * Returns a list of all the specification "rules" about this particular command.
    * The rules account for all supported versions of the command. 
    * 
    * @return an array of all rules for this command
    */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
            CommandRule.unversioned(
                null, 
                SilentAlarmCommand.class, 
                5000)
        };
    }
}
