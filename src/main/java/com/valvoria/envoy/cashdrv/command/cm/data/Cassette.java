package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.cm.BanknoteContainerEnableFlag;
import com.valvoria.envoy.cashdrv.def.cm.CassetteStatusCode;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Data class that represents information of a single Cassette.
 */
public class Cassette extends BanknoteContainer {

    private static final char MINIMUM_CASSETTE_IDENTIFIER = 'A';
    /**
     * Ids 'A' to 'R' allow 18 cassettes, which matches the range checked in isCassetteId.
     */
    private static final int MAXIMUM_CASSETTE_COUNT = 18;
    private static final int TOKENS_PER_CASSETTE = 5;
    private static final int TOKENS_PER_EXTENDED_CASSETTE = 7;

    /**
     * This may be null, and getContainerEnableFlag handles that case.
     */
    private CassetteStatus state;

    @Override
    String isValidContainerId(char containerId) {
        String errorMessage = null;
        if(!isCassetteId(containerId)) {
            errorMessage = String.format("Invalid cassette id: %c", containerId);
        }
        return errorMessage;
    }

    /**
     * Return the status of cassette module.
     *
     * @return <code>CassetteStatus</code> object that has information about status of cassette module.
     */
    public CassetteStatus getState() {
        return state;
    }

    /**
     * Set the status of cassette module.
     *
     * @param state a <code>CassetteStatus</code> object that has information about status of the module
     */
    public void setState(CassetteStatus state) {
        this.state = state;
    }

    /**
     * Sets state of module as a simple integer code.
     *
     * @param statusCode a value for state of module
     */
    public void setStatusCode(int statusCode) {
        // The containerId must be set before this call, or the status records '\0' as its module
        // id.
        state = new CassetteStatus(String.valueOf(getContainerId()), statusCode);
    }

    /**
     * Gets status flag of a Cassette. If the value of {@link #isEnabled()} is <code>FALSE</code>, the
     * returned value must be <code>Disabled</code>.
     *
     * @return instance of {@link BanknoteContainerEnableFlag} enumeration.
     *
     * @see #setEnabled(boolean)
     */
    @Override
    public BanknoteContainerEnableFlag getContainerEnableFlag() {
        BanknoteContainerEnableFlag containerEnableFlag;
        if(isEnabled()) {
            // An UNAVAIBLE status takes priority over switchedOff when mapping to UNLOCKED.
            if(state != null && state.getMachineStatusCode() == CassetteStatusCode.UNAVAIBLE.getValue()) {
                containerEnableFlag = BanknoteContainerEnableFlag.UNLOCKED;
            } else if(isSwitchedOff()) {
                containerEnableFlag = BanknoteContainerEnableFlag.SWITCHED_OFF;
            } else {
                containerEnableFlag = BanknoteContainerEnableFlag.ENABLED;
            }
        } else {
            // A disabled cassette always reports DISABLED, whatever its state or switched-off
            // value.
            containerEnableFlag = BanknoteContainerEnableFlag.DISABLED;
        }
        return containerEnableFlag;
    }

    /**
     * Sets status flag of a Cassette. If the value of flag is {@link BanknoteContainerEnableFlag#DISABLED},
     * the method sets the field {@link Cassette#isEnabled()} to <code>FALSE</code>.
     *
     * @param containerEnableFlag an instance of {@link BanknoteContainerEnableFlag} enumeration.
     *
     * @see #setEnabled(boolean)
     */
    @Override
    public void setContainerEnableFlag(BanknoteContainerEnableFlag containerEnableFlag) {
        // A null flag is treated like DISABLED.
        setEnabled(containerEnableFlag != null && containerEnableFlag != BanknoteContainerEnableFlag.DISABLED);
        setSwitchedOff(containerEnableFlag == BanknoteContainerEnableFlag.SWITCHED_OFF);
        // Any previous status is discarded, and only UNLOCKED recreates one.
        state = null;
        if(containerEnableFlag != null) {
            switch(containerEnableFlag) {
                case UNLOCKED:
                    String containerId = String.valueOf(getContainerId());
                    // The id must already be set, so fromTokens sets the id before the flag.
                    state = new CassetteStatus(containerId, CassetteStatusCode.UNAVAIBLE.getValue());
                    break;
            }
        }
    }

    public boolean isValid() {
        String moduleId = getModuleId();
        // The module id must have exactly 4 characters and must not start with "00"; for example,
        // "0012" is rejected.
        boolean moduleIdValid = moduleId != null && moduleId.length() == 4 && !moduleId.startsWith("00");
        // A cassette that is both empty and has no free capacity is invalid.
        return moduleIdValid && (getBanknotesNumber() > 0 || getFreeCapacity() > 0);
    }

    public static boolean isCassetteId(char id) {
        return ('A' <= id && id <= 'R');
    }

    public static Cassette fromTokens(String[] tokens, int index) throws FormatException {
        Cassette cassette = null;
        String errorMessage = null;
        // The tokens index through index+4 must exist; for example, index 3 needs at least 8
        // tokens.
        if(tokens == null || index < 0 || index + TOKENS_PER_CASSETTE - 1 >= tokens.length) {
            errorMessage = "Null or insufficient tokens to read cassette data.";
        } else {
            try {
                cassette = new Cassette();
                cassette.setModuleId(tokens[index]);
                cassette.setBanknotesNumber(Integer.parseInt(tokens[index + 1]));
                cassette.setFreeCapacity(Integer.parseInt(tokens[index + 2]));
                // An empty token makes charAt throw StringIndexOutOfBoundsException, which is not
                // wrapped; an invalid id throws IllegalArgumentException.
                cassette.setContainerId(tokens[index + 3].charAt(0));
                cassette.setContainerEnableFlag(BanknoteContainerEnableFlag.fromToken(tokens[index + 4]));
            } catch(NumberFormatException exNF) {
                errorMessage = exNF.getMessage();
            }
        }
        if(errorMessage != null) {
            throw new FormatException(errorMessage);
        }
        return cassette;
    }

    public static Cassette fromTokensExt(String[] tokens, int index) throws FormatException {
        Cassette cassette = null;
        String errorMessage = null;
        // The extended form needs 7 tokens, from index through index+6.
        if(tokens == null || index < 0 || index + TOKENS_PER_EXTENDED_CASSETTE - 1 >= tokens.length) {
            errorMessage = "Null or insufficient tokens to read extended cassette data.";
        } else {
            try {
                cassette = new Cassette();
                cassette.setContainerId(tokens[index].charAt(0));
                cassette.setEnabled(tokens[index + 1].charAt(0) == BanknoteContainer.CONTAINER_ENABLED);
                // A value of 0 means switched off, and any other number means on.
                cassette.setSwitchedOff(Integer.parseInt(tokens[index + 2]) == 0);
                // The status code is parsed as hexadecimal, so for example "1A" becomes 26.
                cassette.setStatusCode(Integer.parseInt(tokens[index + 3], 16));
                cassette.setModuleId(tokens[index + 4]);
                cassette.setBanknotesNumber(Integer.parseInt(tokens[index + 5]));
                cassette.setFreeCapacity(Integer.parseInt(tokens[index + 6]));
            } catch(NumberFormatException exNF) {
                errorMessage = exNF.getMessage();
            }
        }
        if(errorMessage != null) {
            throw new FormatException(errorMessage);
        }
        return cassette;
    }
}
