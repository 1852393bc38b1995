package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * 'Z' command: SetActiveBanksCommand
 * 
 *
 */
public class SetActiveBanksCommand extends ZCommandCM {
    private char targetModule;
    private char activeBank;

    public SetActiveBanksCommand() {
        super();
        setCommandId(CommandId.SET_ACTIVE_BANKS);
        
        //reply code token index
        initResponseTokenIndex(4, 0, 1, 4);
    }
    
    /**
     * Fill type for Set Active Banks command 
     * 
     */
    @Override
    protected String getFillType() {
        return "2";
    }
    
    /**
     * Retrieve the target for the bank configuration
     * 
     * @see com.valvoria.envoy.cashdrv.def.cm.ModuleId
     * @return the target for the bank configuration
     */
    @Override
    protected String getTarget() {
        // An unset target is '\0'; unlike the bag commands, no module check is applied here.
        return String.valueOf(targetModule);
    }

    /**
     * Set the target for the bank configuration
     * 
     * @see com.valvoria.envoy.cashdrv.def.cm.ModuleId
     * @param targetModule Module ID to configure
     */
    public void setTargetModule(char targetModule) {
        this.targetModule = targetModule;
    }

    /**
     * Gets the active bank
     * 
     * 
     * @return the active bank
     */
    int getActiveBank() {
        return this.activeBank;
    }
    
    /**
     * Sets the active bank
     * 
     * 
     * @param activeBank the current active bank to be set
     */
    public void setActiveBank(char activeBank) {
        this.activeBank = activeBank;
    }

    /**
     * Retrieve the set active banks command in text format
     * 
     * 
     */
    @Override
    public String toCommandText() {
        // The active bank is appended as one character after the base Z command text.
        return String.format("%s,%s", super.toCommandText(), activeBank);
    }


    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, SetActiveBanksCommand.class, 104000)
        };
    }
}
