package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * 'Z' command: SetBagAlmostFullCommand
 * 
 * It is used to set the ALMOST FULL alarm value for the drop bag of the Connection Manager
 * 
 *
 */
public class SetBagAlmostFullCommand extends ZCommandCM {
    private char targetModule;
    private int bagAlmostFull;

    public SetBagAlmostFullCommand() {
        super();
        setCommandId(CommandId.SET_BAG_ALMOST_FULL);
        //reply code token index
        initResponseTokenIndex(4, 0, 1, 4);
    }
    
    /**
     * 
     * Fill type for Set Bag Almost Full command
     * 
     * @return 4
     */
    @Override
    protected String getFillType() {
        return "4";
    }
    
    /**
     * Retrieve the target module of the command
     * 
     *
     * @return the target module
     */
    @Override
    protected String getTarget() {
        return String.valueOf(targetModule);
    }

    /**
     * Sets the target module for set bag almost full command
     * 
     * @param targetModule deposit module in CM
     * @exception IllegalArgumentException if targetModule is not a deposit module id
     */
    public void setTargetModule(char targetModule) {
        // Only deposit module ids may carry a bag alarm; other ids throw before the target is
        // stored.
        if (!DepositModule.isDepositId(targetModule)) { 
            throw new IllegalArgumentException("Invalid deposit target parameter: " + targetModule);
        }
        
        this.targetModule = targetModule;
    }

    /**
     * Gets the bag almost full amount
     * 
     * 
     * @return the bag almost full parameter
     */
    int getBagAlmostFull() {
        return this.bagAlmostFull;
    }
    
    /**
     * Sets the almost full amount for set bag almost full command
     * 
     * 
     * @param bagAlmostFull the almost full amount set for the alarm
     */
    public void setBagAlmostFull(int bagAlmostFull) {
        this.bagAlmostFull = bagAlmostFull;
    }

    /**
     * Retrieve the set bag almost full command used in text format
     * 
     * 
     * @return the command data
     */
    @Override
    public String toCommandText() {
        // The threshold is sent as a plain decimal; it is neither range-checked nor checked
        // against the full amount.
        return String.format("%s,%d", super.toCommandText(), this.bagAlmostFull);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{ 
            CommandRule.unversioned(null, SetBagAlmostFullCommand.class, 7000)
        };
    }
}
