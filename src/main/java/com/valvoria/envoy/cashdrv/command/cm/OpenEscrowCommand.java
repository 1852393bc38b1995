package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;

/**
 * 'M' command: Open Escrow command for CM
 * 
 *
 */
public class OpenEscrowCommand extends SidedCommand {
    private char targetModule;
    
    /**
     * Creates an escrow open command for the CM
     * 
     */
    public OpenEscrowCommand() {
        super();
        setCommandId(CommandId.OPEN_ESCROW);
        setMachineCommandId(CommandLabel.M);
    }
    
    /**
     * Set the module target for that command
     * 
     * @param targetModule
     */
    public void setTargetModule(char targetModule) {
        // Only deposit module ids are accepted. An unset target stays '\0' and is sent as that
        // character.
        if (!DepositModule.isDepositId(targetModule)) {
             throw new IllegalArgumentException("Invalid deposit target parameter: " + targetModule);
        }
        this.targetModule = targetModule;
    }
    
    /**
     * Creates the command
     * 
     * @return the string command
     */
    @Override
    public String toCommandText() {
        // The literal "1" is a fixed field placed before the target module.
        return getMachineCommandId().getValue() + "," + getSeqNumber() +
                "," + getSide() + ",1," + targetModule;
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, OpenEscrowCommand.class, 40000)
        };
    }
}
