package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Class that describes the status of a container module
 * Provides getter methods for:
 * <li><b>moduleId</b>: the id of the module</li>
 * <li><b>machineStatusCode</b>: the machine language status code</li>
 * <li><b>machineExtendedStatusResp</b>: the machine language extended status</li>
 * <li><b>present</b>: boolean flag indicating if the module is present</li>
 */
public class ModuleStatus {
    private String moduleId;
    private int machineStatusCode;
    private String machineExtendedStatusResp;
    private boolean present;
    
    public ModuleStatus(String moduleId, int machineStatusCode, String machineExtendedStatusResp, boolean present) {
        this.moduleId = moduleId;
        this.machineStatusCode = machineStatusCode;
        this.machineExtendedStatusResp = machineExtendedStatusResp;
        this.present = present;
    }    

    /**
     * The first character is the module id and the remaining characters are a hex code, e.g. "a1F"
     * gives id "a" and code 31. A null input or one that is not hex throws.
     */
    public ModuleStatus(String extendedStatus, boolean present){
        this.moduleId = extendedStatus.substring(0,1);
        this.machineStatusCode = Integer.parseInt(extendedStatus.substring(1), 16);
        this.machineExtendedStatusResp = extendedStatus;
        this.present = present;
    }

    /**
     * Getter method for the module id
     * 
     * @return  module id
     */
    public String getModuleId() {
        return moduleId;
    }

    /**
     * Getter method for the machine language status code
     * 
     * @return  machine language status code
     */
    public int getMachineStatusCode() {
        return machineStatusCode;
    }

    /**
     * Getter method for the machine language extended status code
     * 
     * @return  machine language extended status code
     */
    public String getMachineExtendedStatusResp() {
        return machineExtendedStatusResp;
    }

    /**
     * Getter method for the present flag
     * 
     * @return  present flag
     */
    public boolean isPresent() {
        return present;
    }
}
