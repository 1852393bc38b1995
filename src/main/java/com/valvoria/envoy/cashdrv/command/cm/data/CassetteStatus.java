package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Class that describes the status of a cassette
 * Provides getter and setter methods for:
 * <li><b>switchedOn</b>: boolean flag indicating if the cassette
 * is switched on</li>
 * <li><b>wrongPosition</b>: boolean flag indicating 
 * if the cassette is in the wrong position</li>
 * <li><b>moduleIdExpected</b>: id of the expected cassette</li>
 */
public class CassetteStatus extends ModuleStatus {
    /**
     * The three cassette-only fields are never set by either constructor, so they start as false,
     * false and null until the setters are called.
     */
    private boolean switchedOn;
    private boolean wrongPosition;
    private String moduleIdExpected;
    
    /**
     * CassetteStatus constructor: 
     * builds an object initializing level
     * attributes defined by superclass
     * 
     * @param   moduleId                    see {@link ModuleStatus#ModuleStatus(String, int, String, boolean)}
     * @param   machineStatusCode           see {@link ModuleStatus#ModuleStatus(String, int, String, boolean)}
     * @param   machineExtendedStatusResp   see {@link ModuleStatus#ModuleStatus(String, int, String, boolean)}
     * @param   present                     see {@link ModuleStatus#ModuleStatus(String, int, String, boolean)}
     */
    public CassetteStatus(String moduleId, int machineStatusCode, String machineExtendedStatusResp, boolean present){
        // All level attributes live in ModuleStatus; this class only adds the cassette-specific
        // flags on top of them.
        super(moduleId, machineStatusCode, machineExtendedStatusResp, present);
    }
    
    /**
     * CassetteStatus constructor: a present cassette is assumed
     * 
     * @param   moduleId                id of the cassette
     * @param   machineStatusCode       the status code
     * 
     */
    public CassetteStatus(String moduleId, int machineStatusCode){
        // The extended status response is left null here, so getMachineExtendedStatusResp returns
        // null for cassettes built this way.
        this(moduleId, machineStatusCode, null, true);
    }

    /**
     * Returns a boolean flag indicating if the cassette is switched on
     * 
     * @return  flag indicating if the cassette is switched on
     */
    public boolean isSwitchedOn() {
        return switchedOn;
    }

    /**
     * Sets a boolean flag indicating if the cassette is switched on
     * 
     * @param   switchedOn      flag indicating if the cassette is switched on
     */
    public void setSwitchedOn(boolean switchedOn) {
        // No check links this flag to the present flag held by the superclass; both may be set
        // independently.
        this.switchedOn = switchedOn;
    }

    /**
     * Returns a boolean flag indicating if the cassette is in the wrong position
     * 
     * @return  flag indicating if the cassette is in the wrong position
     */
    public boolean isWrongPosition() {
        return wrongPosition;
    }

    /**
     * Sets a boolean flag indicating if the cassette is in the wrong position
     * 
     * @param   wrongPosition   flag indicating if the cassette is in the wrong position
     */
    public void setWrongPosition(boolean wrongPosition) {
        this.wrongPosition = wrongPosition;
    }
        
    /**
     * Returns the expected module id
     * 
     * @return  expected module id
     */
    public String getModuleIdExpected() {
        return moduleIdExpected;
    }

    /**
     * Sets the expected module id
     * 
     * @param   moduleIdExpected    expected module id
     */
    public void setModuleIdExpected(String moduleIdExpected) {
        // Null is accepted and is also the value before this setter is first called.
        this.moduleIdExpected = moduleIdExpected;
    }
}
