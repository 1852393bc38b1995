package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * 'Z' command: SetBagFullAmountCommand
 * 
 * It is used to set the FULL alarm value for the drop bag of connection manager
 * 
 *
 */
public class SetBagFullAmountCommand extends ZCommandCM {
    private char targetModule;
    private int bagFullAmount;

    public SetBagFullAmountCommand() {
        super();
        setCommandId(CommandId.SET_BAG_FULL_AMOUNT);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * Fill type for Set Bag Full Amount command 
     * 
     * @return 3
     */
    @Override
    protected String getFillType() {
        return "3";
    }
    
    /**
     * Retrieve target for the set bag full amount command
     * 
     *
     * @return the target identifier for the bag full amount command
     */
    @Override
    protected String getTarget() {
        return String.valueOf(targetModule);
    }

    /**
     * Set the target for the set bag full amount command
     * 
     * @param targetModule the alarm target for the bag full amount command
     */
    public void setTargetModule(char targetModule) {
        // Only deposit module ids are accepted; others throw and leave the previous target in
        // place.
        if (!DepositModule.isDepositId(targetModule)) { 
            throw new IllegalArgumentException("Invalid set bag full amount target parameter: " + targetModule);
        }
        
        this.targetModule = targetModule;
    }

    /**
     * Gets the bag full amount
     * 
     * 
     * @return the bag full amount
     */
    int getBagFullAmount() {
        return this.bagFullAmount;
    }
    
    /**
     * Sets the full amount for the full bag alarm
     * 
     * 
     * @param bagFullAmount the amount to be set for bag full alarm
     */
    public void setBagFullAmount(int bagFullAmount) {
        this.bagFullAmount = bagFullAmount;
    }

    /**
     * Retrieve the set bag full amount command used in text format
     * 
     *
     * @return the command data
     */
    @Override
    public String toCommandText() {
        // The full amount is appended unvalidated as a decimal; zero and negative values pass
        // through.
        return String.format("%s,%d", super.toCommandText(), this.bagFullAmount);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{ 
            CommandRule.unversioned(null, SetBagFullAmountCommand.class, 7000)
        };
    }
}
