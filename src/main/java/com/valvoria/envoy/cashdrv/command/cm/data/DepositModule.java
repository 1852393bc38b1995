package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.cm.BanknoteContainerEnableFlag;
import com.valvoria.envoy.cashdrv.def.cm.ModuleStatusCode;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that describes a deposit module, 
 * based on a cash unit core implementation 
 * Provides getter and setter methods for:
 * <li><b>state</b>: the class state</li>
 * 
 * 
 */
public class DepositModule
    extends BanknoteContainer {
    
    /**
     * These limits line up with isDepositId: 'a' through 'o' is 15 ids, matching
     * MAXIMUM_DEPOSIT_COUNT.
     */
    private static final char MINIMUM_DEPOSIT_IDENTIFIER = 'a';
    private static final int MAXIMUM_DEPOSIT_COUNT = 15;
    /**
     * Compact records carry 5 fields (module id, count, free capacity, container id, enable flag);
     * extended records carry 7.
     */
    private static final int TOKENS_PER_DEPOSIT_MODULE = 5;
    private static final int TOKENS_PER_EXTENDED_DEPOSIT_MODULE = 7;

    private ModuleStatus state;

    /**
     * {@inheritDoc}
     */
    @Override
    String isValidContainerId(char containerId) {
        String errorMessage = null;
        if (!DepositModule.isDepositId(containerId)) {
            errorMessage = String.format("Invalid deposit module id: %c", containerId);
        }
        return errorMessage;
    }            
    
    public ModuleStatus getState() {
        return state;
    }

    public void setState(ModuleStatus state) {
        this.state = state;
    }

    /**
     * Sets the state
     * 
     * @param statusCode the state code
     */
    public void setStatusCode(int statusCode){
        // The state is keyed by the current container id, so the container id has to be set before
        // this call.
        this.state = new ModuleStatus(
            String.valueOf(this.getContainerId()), statusCode, null, true);
    }
    

    /**
     * {@inheritDoc}
     */
    @Override
    public BanknoteContainerEnableFlag getContainerEnableFlag() {
        BanknoteContainerEnableFlag containerEnableFlag;
        if (this.isEnabled()){
            // A stored UNAVAIBLE status code outranks the switched-off flag; the result is only
            // ENABLED when neither applies.
            if (this.state != null &&
                this.state.getMachineStatusCode() == 
                    ModuleStatusCode.UNAVAIBLE.getValue()) {
                containerEnableFlag = BanknoteContainerEnableFlag.UNLOCKED;
            } else if (this.isSwitchedOff()) {
                containerEnableFlag = BanknoteContainerEnableFlag.SWITCHED_OFF;
            } else {
                containerEnableFlag = BanknoteContainerEnableFlag.ENABLED;
            }    
        } else {
            containerEnableFlag = BanknoteContainerEnableFlag.DISABLED;
        }
        return containerEnableFlag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setContainerEnableFlag(BanknoteContainerEnableFlag containerEnableFlag) {
        // A null flag disables the module. The state is cleared every time, and only UNLOCKED
        // writes a new one, so any earlier status is lost.
        this.setEnabled(containerEnableFlag != null && 
            containerEnableFlag != BanknoteContainerEnableFlag.DISABLED);
        this.setSwitchedOff(containerEnableFlag == BanknoteContainerEnableFlag.SWITCHED_OFF);
        this.state = null;
        if (containerEnableFlag != null) {
            switch (containerEnableFlag) {
                case UNLOCKED:
                    // The UNAVAIBLE code is stored so that getContainerEnableFlag can turn it back
                    // into UNLOCKED.
                    this.state = new CassetteStatus(
                        String.valueOf(this.getContainerId()),
                        ModuleStatusCode.UNAVAIBLE.getValue());
                    break;
            }
        }
    }

    /**
     * Checks the validity of this instance
     * 
     * @return true if the instance is valid, false otherwise
     */
    public boolean isValid(){
        String moduleIdentifier = this.getModuleId();
        boolean moduleValid = moduleIdentifier != null && 
            moduleIdentifier.length() == 4 
            && !moduleIdentifier.startsWith("00"); 
        // A module that holds no notes and has no free capacity is treated as invalid even if its
        // id is good.
        return moduleValid && 
            (this.getBanknotesNumber() > 0 ||
             this.getFreeCapacity() > 0);
    }

    /**
     * Utility method to check validity of a deposit module identifier
     * 
     * @param id deposit module identifier
     * @return true if the id is a valid deposit module id
     */
    public static boolean isDepositId(char id) {
        // Lowercase 'a' to 'o' are deposit ids; escrow modules use 'q' to 'z', so the two ranges
        // never overlap.
        return 'a' <= id && id <= 'o';
    }
    

    /**
     * Parses a group of tokens from a string of tokens 
     * representing a sequence of deposit module
     * configurations
     * 
     * @param tokens    a collection of tokens 
     * @param tokenIndex the starting token index
     * @return          a deposit module instance
     * @throws FormatException 
     */
    public static DepositModule fromTokens(String[] tokens, int tokenIndex) 
        throws FormatException {
        
        DepositModule depositModule = null;
        String errorMessage = null;
        // Record needs indexes tokenIndex to tokenIndex+4. With tokenIndex 10 that means length
        // above 14.
        if (tokens != null &&
            tokenIndex + TOKENS_PER_DEPOSIT_MODULE - 1 < tokens.length) {
            try {
                depositModule = new DepositModule();
                depositModule.setModuleId(tokens[tokenIndex]);
                depositModule.setBanknotesNumber(
                    Integer.parseInt(tokens[tokenIndex + 1]));
                depositModule.setFreeCapacity(
                    Integer.parseInt(tokens[tokenIndex + 2]));
                // The container id has to be set before the enable flag, because an UNLOCKED
                // status is built from it.
                depositModule.setContainerId(tokens[tokenIndex + 3].charAt(0));
                depositModule.setContainerEnableFlag(
                    BanknoteContainerEnableFlag.fromToken(tokens[tokenIndex + 4]));
            } catch (NumberFormatException exNF) {
                errorMessage = exNF.getMessage();
            }            
        } else {
            errorMessage = "Null or insufficient tokens to read deposit module data.";
        }  

        if (errorMessage != null) {
            throw new FormatException(errorMessage);
        }
        
        return depositModule;
    }

    /**
     * Parses a group of tokens from a string of tokens 
     * representing a sequence of deposit module
     * configurations in the extended format
     * 
     * @param tokens    a collection of tokens 
     * @param tokenIndex the starting token index
     * @return          a deposit module instance
     * @throws FormatException 
     */
    public static DepositModule fromTokensExt(String[] tokens, int tokenIndex) 
        throws FormatException {
        
        DepositModule depositModule = null;
        String errorMessage = null;
        if (tokens != null &&
            tokenIndex + TOKENS_PER_EXTENDED_DEPOSIT_MODULE - 1 < tokens.length) {
            try {
                depositModule = new DepositModule();
                // The container id comes first because setStatusCode, called below, builds the
                // state from it.
                depositModule.setContainerId(tokens[tokenIndex].charAt(0));
                depositModule.setEnabled(tokens[tokenIndex + 1].charAt(0) == 'Y');
                // A switch field of 0 means switched off; any other number means on.
                depositModule.setSwitchedOff(
                    Integer.parseInt(tokens[tokenIndex + 2]) == 0);
                // The status code is parsed as hex, so "1A" becomes 26.
                depositModule.setStatusCode(
                    Integer.parseInt(tokens[tokenIndex + 3], 16));
                depositModule.setModuleId(tokens[tokenIndex + 4]);
                depositModule.setBanknotesNumber(
                    Integer.parseInt(tokens[tokenIndex + 5]));
                depositModule.setFreeCapacity(
                    Integer.parseInt(tokens[tokenIndex + 6]));                
            } catch (NumberFormatException exNF) {
                errorMessage = exNF.getMessage();
            }            
        } else {
            errorMessage = "Null or insufficient tokens to read extended deposit module data.";
        }  

        if (errorMessage != null) {
            throw new FormatException(errorMessage);
        }
        
        return depositModule;
    }
    
}
