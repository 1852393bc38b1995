package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * F command that sets the withdraw bundle size with fill type 15.
 */
public class SetWithdrawBundleSizeCommand extends FCommandCM {

    private static final String COMMA = ",";
    private int bundleSize;
    
    public SetWithdrawBundleSizeCommand() {
        setCommandId(CommandId.SET_WITHDRAW_BUNDLE_SIZE);
        // Reply layout: four tokens, with the reply code at index 3.
        this.initResponseTokenIndex(4, 0, 1, 3);

    }
    
    
    /**
     * The value is not range-checked here; any int, including zero or a negative, is written as it
     * stands.
     */
    public void setBundleSize(int bundleSize) {
        
        this.bundleSize = bundleSize;
        
    }
    

    public int getBundleSize() {
        return this.bundleSize;
    }
    
    @Override
    protected String getFillType() {
        return "15";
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
                SetWithdrawBundleSizeCommand.class,
                5000) 
        };
    }  

    @Override
    public String toCommandText() {
        
        // The text is built here rather than by the parent so the layout is exactly
        // label,seq,15,size, e.g. "F,7,15,10".
        StringBuilder cmdString = new StringBuilder();

        cmdString.append(this.getMachineCommandId().getValue());
        cmdString.append(COMMA);
        cmdString.append(this.getSeqNumber());
        cmdString.append(COMMA);
        cmdString.append(this.getFillType());
        cmdString.append(COMMA);
        cmdString.append(this.getBundleSize());

        return cmdString.toString();
        
    }
    
}
