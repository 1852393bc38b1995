package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.cm.BanknoteContainerEnableFlag;

/**
 * General information about a banknote container.<br/>
 * This class is abstract.
 */
public abstract class BanknoteContainer {

    /**
     * Enabled status character to check on token values for banknote containers.
     */
    static final char CONTAINER_ENABLED = 'Y';

    /**
     * The default value is '\0', which is not a valid cassette id, until setContainerId is called.
     */
    private char containerId;

    private String moduleId;

    private boolean enabled;

    private boolean switchedOff;

    /**
     * The count and free capacity are not range-checked, so negative values are stored as given.
     */
    private int banknotesNumber;

    private int freeCapacity;

    /**
     * Gets the container identifier.
     *
     * @return a character corresponding to identifier of the container.
     */
    public char getContainerId() {
        return containerId;
    }

    /**
     * Checks that container identifier is valid and returns a checking result.<br/>
     * <small>Called by {@link BanknoteContainer#setContainerId(char)} before storing the identifier</small>
     *
     * @param containerId container identifier character that must be checked
     *
     * @return <code>NULL</code> if character is valid, else a string with error message
     */
    abstract String isValidContainerId(char containerId);

    /**
     * Sets the container identifier after checking it with {@link #isValidContainerId(char)}.
     *
     * @param containerId character that correspond to container identifier.
     *
     * @throws IllegalArgumentException if the identifier is not valid
     */
    public void setContainerId(char containerId) {
        // The subclass decides which ids are valid; a non-null message means the id is rejected.
        String errorMessage = isValidContainerId(containerId);
        if(errorMessage != null) {
            // On rejection, the previous id is kept unchanged.
            throw new IllegalArgumentException(errorMessage);
        }
        this.containerId = containerId;
    }

    /**
     * Gets the physical ID of the container/cassette (used as a string value).<br/>
     * <small>The value corresponds to the banknote identifier to be put in the cassette/recycling unit.</small>
     *
     * @return a string of 4 chars that defines the device ID
     */
    public String getModuleId() {
        return moduleId;
    }

    /**
     * Sets the physical ID of the container/cassette (used as a string value).<br/>
     * <small>The value corresponds to the banknote identifier to be put in the cassette/recycling unit.</small>
     *
     * @param moduleId a string of 4 chars that defines the device ID
     */
    public void setModuleId(String moduleId) {
        // The value is stored unchecked; length and content are checked only by the subclass
        // isValid methods.
        this.moduleId = moduleId;
    }

    /**
     * Gets information about the container: it's configured or not.<br/>
     * <small>If value is <code>FALSE</code> all other properties are considered <code>FALSE</code>
     * or 0 otherwise.</small>
     *
     * @return <code>TRUE</code> if cassette or recycling unit is configured, <code>FALSE</code> if not
     *
     * @see #isSwitchedOff()
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets information about container: if it's configured or not.
     *
     * @param enabled if the Cassette has been configured or not
     *
     * @see #setSwitchedOff(boolean)
     */
    public void setEnabled(boolean enabled) {
        // This is independent of switchedOff, so a caller must keep both consistent when setting
        // them directly.
        this.enabled = enabled;
    }

    /**
     * Gets information about the container: it's enabled at the current time or not.
     *
     * @return <code>TRUE</code> in disabled state (withdrawal disabled), <code>FALSE</code> if enabled (withdrawal
     * enabled)
     *
     * @see #isEnabled()
     */
    boolean isSwitchedOff() {
        // This is package-private, unlike the other getters; outside code sees it only through
        // getContainerEnableFlag.
        return switchedOff;
    }

    /**
     * Sets information about the container: it's enabled at the current time or not.
     *
     * @param switchedOff <code>FALSE</code> if cassette is enabled, <code>TRUE</code> if it's disabled
     *
     * @see #setEnabled(boolean)
     */
    public void setSwitchedOff(boolean switchedOff) {
        this.switchedOff = switchedOff;
    }

    /**
     * Gets the number of banknotes that are currently present in the cassette.
     *
     * @return an number of banknotes in cassette (take in consideration only if {@link #isEnabled()} is <code>TRUE</code>
     */
    public int getBanknotesNumber() {
        return banknotesNumber;
    }

    /**
     * Sets the number of banknotes that are currently present in the cassette.
     *
     * @param banknotesNumber an integer number of banknotes in cassette
     */
    public void setBanknotesNumber(int banknotesNumber) {
        this.banknotesNumber = banknotesNumber;
    }

    /**
     * Gets the free capacity of the cassette: <em>the number of banknotes it is available to be added to the Cassette</em>.
     *
     * @return an integer that represent cassette capacity
     */
    public int getFreeCapacity() {
        return freeCapacity;
    }

    /**
     * Sets the free capacity of the cassette.
     *
     * @param freeCapacity an integer that represent cassette capacity
     */
    public void setFreeCapacity(int freeCapacity) {
        this.freeCapacity = freeCapacity;
    }

    /**
     * Gets status flag of a Banknote Container. If the value of {@link #isEnabled()} is <code>FALSE</code>, the
     * returned value must be <code>Disabled</code>.
     *
     * @return instance of {@link BanknoteContainerEnableFlag} enumeration.
     *
     * @see #setEnabled(boolean)
     */
    public abstract BanknoteContainerEnableFlag getContainerEnableFlag();

    /**
     * Sets status flag of a Banknote Container. If the value of flag is {@link BanknoteContainerEnableFlag#DISABLED},
     * the method sets the field {@link #isEnabled()} to <code>FALSE</code>.
     *
     * @param flag an instance of {@link BanknoteContainerEnableFlag} enumeration.
     *
     * @see #setEnabled(boolean)
     */
    public abstract void setContainerEnableFlag(BanknoteContainerEnableFlag flag);

}
