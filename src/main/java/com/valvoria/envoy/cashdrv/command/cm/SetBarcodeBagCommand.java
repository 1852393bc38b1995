package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Command that assigns a 12-character bag barcode to a deposit module; the text is the inherited Z
 * command text followed by the barcode.
 */
public class SetBarcodeBagCommand extends ZCommandCM {

    private char targetModule;
    private String barcodeBag;

    public SetBarcodeBagCommand() {
        setCommandId(CommandId.SET_BARCODE_BAG);
        // Response token parsing initialized according to procedure specification
        this.initResponseTokenIndex(5, 0, 1, 4);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getFillType() {
        return "2";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTarget() {
        return String.valueOf(this.targetModule);
    }

    /**
     * Sets the value of targetModule parameter
     *
     * @param targetModule the value to be set to targetModule
     */
    public void setTargetModule(char targetModule) {
        // Only ids accepted by DepositModule.isDepositId are kept, so getTarget never returns an
        // id outside the deposit set once this setter has run.
        if(!DepositModule.isDepositId(targetModule)) {
            throw new IllegalArgumentException("Invalid deposit target parameter: " + targetModule);
        }

        this.targetModule = targetModule;
    }

    /**
     * @return the barcodeBag
     */
    String getBarcodeBag() {
        return barcodeBag;
    }

    /**
     * @param barcodeBag the barcodeBag to set
     */
    public void setBarcodeBag(String barcodeBag) {
        // The length is checked but the content is not, so any 12 characters pass; a null or
        // shorter value is rejected before it can reach the command text.
        if(barcodeBag == null || barcodeBag.length() != 12) {
            throw new IllegalArgumentException("Barcode parameter not valid (12 ASCII-chars string required): " + barcodeBag);
        }

        this.barcodeBag = barcodeBag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toCommandText() {
        StringBuilder cmdString = new StringBuilder(super.toCommandText());
        // If setBarcodeBag was never called the field is null and the text ends in ",null".
        cmdString.append(String.format(",%s", this.barcodeBag));
        return cmdString.toString();
    }

    /**
     * Returns a list of all the specification "rules" about this particular command.
     * The rules account for all supported versions of the command. 
     * 
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        // One rule for every version; the last argument is the value the rule carries for this
        // command, here 5000.
        return new CommandRule[] {
            CommandRule.unversioned(
                null, 
                SetBarcodeBagCommand.class, 
                5000) 
        };
    }  

}
