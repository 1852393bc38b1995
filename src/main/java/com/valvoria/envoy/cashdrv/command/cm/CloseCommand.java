package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

/**
 * C command.
 * <br>
 * This command works regardless of the session open state.<br>
 * When executed, if an open session exists it will be closed.
 * <br>
 * command rules:
 * <br>Command ID: {@link CommandId#CLOSE}
 * <br>CDS version: -
 * <br>response timeout (ms): 0
 *
 */
public class CloseCommand extends SidedCommand {    
    /**
     * Constructs a CloseCommand instance.
     */
    public CloseCommand() {
        // Uses the default response indexes: command id 0, sequence 1, reply code 2.
        setCommandId(CommandId.CLOSE);
        setMachineCommandId(CommandLabel.C);
    }
    
    /**
     * Returns the information on whether this command needs a open session or not
     * for the successfully execution.
     * <p>Here is {@code false}.
     * <br>
     * The C command works regardless a open session.
     */
    @Override
    public boolean needSessionOpen() {
        // Lets the close run even when no session is open, so it can also clean up after a failed
        // open.
        return false;
    }
    
    /**
     * The get decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        // Timeout 0 here, unlike the 5000 or 60000 ms of other commands.
        return new CommandRule[] { 
            CommandRule.unversioned(null, CloseCommand.class, 0)
        };
    }
}
