package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * 'Z' command: SetBankConfigCommand
 * 
 * It is used to set the configuration of the dispensing values of the various banks
 * 
 *
 */
public class SetBankConfigCommand extends ZCommandCM {
    private int dsp1;
    private int dsp2;
    private int dsp3;
    private int dsp4;

    /**
     * Set Bank Config command
     * 
     *
     */
    public SetBankConfigCommand() {
        super();
        setCommandId(CommandId.SET_BANK_CONFIG);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * Fill type for Set Bank Config command 
     * 
     *
     * @return 4
     */
    @Override
    protected String getFillType() {
        return "4";
    }
    
    /**
     * Retrieve the command target device
     * 
     * @return the command device
     */
    @Override
    protected String getTarget() {
        // The target is fixed at "3", the same device as LoadCurrencyDefinitionCommand.
        return "3";
    }

    /**
     * @return the DSP1
     */
    int getDSP1() {
        return this.dsp1;
    }
    
    /**
     * @return the DSP2
     */
    int getDSP2() {
        return this.dsp2;
    }
    
    /**
     * @return the DSP3
     */
    int getDSP3() {
        return this.dsp3;
    }
    
    /**
     * @return the DSP4
     */
    int getDSP4() {
        return this.dsp4;
    }

    /**
     * Sets the DSP1 parameter
     * 
     * 
     * @param dsp1 the selected dsp1 parameter
     */
    public void setDSP1(int dsp1) {
        this.dsp1 = dsp1;
    }
    
    /**
     * Sets the DSP2 parameter
     * 
     * 
     * @param dsp2 the selected dsp2 parameter
     */
    public void setDSP2(int dsp2) {
        this.dsp2 = dsp2;
    }
    
    /**
     * Sets the DSP3 parameter
     * 
     * 
     * @param dsp3 the selected dsp3 parameter
     */
    public void setDSP3(int dsp3) {
        this.dsp3 = dsp3;
    }
    
    /**
     * Sets the DSP4 parameter
     * 
     * 
     * @param dsp4 the selected dsp4 parameter
     */
    public void setDSP4(int dsp4) {
        this.dsp4 = dsp4;
    }

    /**
     * Retrieve the command in text format
     * 
     * 
     * @return the command represented in text format
     */
    @Override
    public String toCommandText() {
        // Four dispenser values are sent in the order DSP1 to DSP4; any not set go as 0, for
        // example "...,0,0,0,0".
        return String.format("%s,%d,%d,%d,%d", super.toCommandText(), this.dsp1, this.dsp2, this.dsp3, this.dsp4);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{ 
            CommandRule.unversioned(null, SetBankConfigCommand.class, 7000)
        };
    }
}
