/*
 * Builds the open command from the machine command label, sequence number, side and access code,
 * followed by the option value when an option is set. The access code is taken from the machine
 * setup during setMachineSetup, or is given through setAccessCode; whichever assigns last wins.
 * needSessionOpen returns false, so this command does not ask for an open session.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.def.cm.OpenCommandOption;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

/**
 * 'O' command: Open Command
 * 
 *
 */
public class OpenCommand extends SidedCommand {
    private static final String COMMA = ",";  
    /**
     * It is six characters when set through setAccessCode, but a code copied from the machine
     * setup is not length-checked. If neither source sets it, it stays null and is written into
     * the text as "null".
     */
    private String accessCode;
    private OpenCommandOption option;
    
    /**
     * Create an open command
     * 
     */
    public OpenCommand() {
        super();
        setCommandId(CommandId.OPEN);
        setMachineCommandId(CommandLabel.O);
    }

    /**
     * Set the machine setup
     * 
     *
     */
    @Override
    public void setMachineSetup(IMachineSetup machineSetup) {
        super.setMachineSetup(machineSetup);
        // The setup is cast to MachineCMSetup, so any other IMachineSetup type fails with
        // ClassCastException. A null code in the setup keeps any code set earlier.
        if (((MachineCMSetup)this.getMachineSetup()).getAccessCode() != null) {
            accessCode = ((MachineCMSetup)this.getMachineSetup()).getAccessCode(); 
        }
    }

    /**
     * Set the access code
     * 
     *
     */
    public void setAccessCode(String accessCode) {
        if (accessCode == null) {
            throw new IllegalArgumentException("Access code can't be null");
        } 
        if (accessCode.length() != 6) {
            throw new IllegalArgumentException("Access code must be 6-chars long");
        }
        this.accessCode = accessCode;
    }
    
    /**
     * Set the open option
     * 
     * @param option
     */
    public void setOption(OpenCommandOption option) {
        this.option = option;
    }
    
    /**
     * Gets the open option
     * 
     *
     */
    public OpenCommandOption getOption() {
        return option;
    }

    /**
     * Create the command
     * 
     *
     */
    @Override
    public String toCommandText() {
        // Example: with label value v, sequence 3, side A and code 123456, the text is
        // "v,3,A,123456". When an option is set, a comma and the option value are added.
        if (option != null) {
            return getMachineCommandId().getValue() + COMMA + getSeqNumber()
                + COMMA + getSide() + COMMA + accessCode + COMMA + option.getValue();
        } else {
            return getMachineCommandId().getValue() + COMMA + getSeqNumber()
                    + COMMA + getSide() + COMMA + accessCode;
        }
    }
    
    /**
     * Does not need an open session
     * 
     *
     */
    @Override
    public boolean needSessionOpen() {
        return false;
    }

    /**
     * Registers the command through CommandRule.unversioned with the value 0.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, OpenCommand.class, 0)
        };
    }
}
