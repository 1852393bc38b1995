package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;

/**
 * D command.
 * <br>command rules:
 * <br>Command ID: inherited from {@link CountingOneDenomCommand}
 * <br>CDS version: -
 * <br>response timeout (ms): 60000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class CountingOneDenomFitCommand extends CountingOneDenomCommand {
    
    /**
     * Returns the string representation of the command for the "D" field.
     * @return The string representation of the command for the "D" field: "12" case
     */
    @Override
    protected String getDType() {
        // Only the D type differs; the target, command id and parsing come from
        // CountingOneDenomCommand.
        return "12";
    }
    
    
    /**
     * Returns the decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        // A separate rule is needed because rules are looked up by class.
        return new CommandRule[] { 
            CommandRule.unversioned(null, CountingOneDenomFitCommand.class, 60000)
        };
    }
}
