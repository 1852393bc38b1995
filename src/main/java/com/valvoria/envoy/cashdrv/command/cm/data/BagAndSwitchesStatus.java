/*
 * Holds the status of a bag-and-switches module. The module id and machine status code go to the
 * ModuleStatus base, and the operative status code is kept here. A set of sensor and switch flags
 * is filled in one by one after construction. Each flag is false until its setter is called, and
 * no setter checks its input. Readers should treat a flag left false as either "not present" or
 * "never set", because the class does not tell the two apart.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

/**
 * Data class that represent a bag and switches module status information.
 */
public class BagAndSwitchesStatus extends ModuleStatus {

    /**
     * Set only by the constructor. No setter exists, so it stays fixed for the life of the object.
     */
    private int operativeStatusCode;

    /**
     * The boolean flags below all start false. Each holds exactly what its own setter last stored,
     * independent of the others and of both status codes.
     */
    private boolean switchLinearPresent;

    private boolean bagInsertionAPresent;

    private boolean bagInsertionBPresent;

    private boolean bagFrontInsertionCPresent;

    private boolean bagFrontInsertionDPresent;

    private boolean stackerHomeSensorPresent;

    private boolean elevatorUpSensorPresent;

    private boolean elevatorDownSensorPresent;

    private boolean optionalBagSensorCPresent;

    private boolean optionalBagSensorHPresent;

    /**
     * Unlike the other flags, true here means the handle is closed rather than that something is
     * present. Keep that sense when filling it from a reply.
     */
    private boolean handleSensorClosed;

    private boolean keyBagSensorPresent;

    private boolean optionalSensor1Present;

    private boolean optionalSensor2Present;

    /**
     * Both status codes are plain ints taken as given, with no range check. The sensor flags are
     * not parameters here, so callers must set them afterwards.
     */
    public BagAndSwitchesStatus(String moduleId, int machineStatusCode, int operativeStatusCode) {
        // The third and fourth arguments to ModuleStatus are fixed to null and true for every
        // instance, whatever the caller passes.
        super(moduleId, machineStatusCode, null, true);
        this.operativeStatusCode = operativeStatusCode;
    }

    /**
     * The only way to read the operative code. The machine status code passed to the constructor
     * is held by ModuleStatus, not here.
     */
    public int getOperativeStatusCode() {
        return operativeStatusCode;
    }

    public boolean isSwitchLinearPresent() {
        return switchLinearPresent;
    }

    public void setSwitchLinearPresent(boolean switchLinearPresent) {
        this.switchLinearPresent = switchLinearPresent;
    }

    public boolean isBagInsertionAPresent() {
        return bagInsertionAPresent;
    }

    public void setBagInsertionAPresent(boolean bagInsertionAPresent) {
        this.bagInsertionAPresent = bagInsertionAPresent;
    }

    public boolean isBagInsertionBPresent() {
        return bagInsertionBPresent;
    }

    public void setBagInsertionBPresent(boolean bagInsertionBPresent) {
        this.bagInsertionBPresent = bagInsertionBPresent;
    }

    public boolean isBagFrontInsertionCPresent() {
        return bagFrontInsertionCPresent;
    }

    public void setBagFrontInsertionCPresent(boolean bagFrontInsertionCPresent) {
        this.bagFrontInsertionCPresent = bagFrontInsertionCPresent;
    }

    public boolean isBagFrontInsertionDPresent() {
        return bagFrontInsertionDPresent;
    }

    public void setBagFrontInsertionDPresent(boolean bagFrontInsertionDPresent) {
        this.bagFrontInsertionDPresent = bagFrontInsertionDPresent;
    }

    public boolean isStackerHomeSensorPresent() {
        return stackerHomeSensorPresent;
    }

    public void setStackerHomeSensorPresent(boolean stackerHomeSensorPresent) {
        this.stackerHomeSensorPresent = stackerHomeSensorPresent;
    }

    public boolean isElevatorUpSensorPresent() {
        return elevatorUpSensorPresent;
    }

    public void setElevatorUpSensorPresent(boolean elevatorUpSensorPresent) {
        this.elevatorUpSensorPresent = elevatorUpSensorPresent;
    }

    public boolean isElevatorDownSensorPresent() {
        return elevatorDownSensorPresent;
    }

    public void setElevatorDownSensorPresent(boolean elevatorDownSensorPresent) {
        this.elevatorDownSensorPresent = elevatorDownSensorPresent;
    }

    public boolean isOptionalBagSensorCPresent() {
        return optionalBagSensorCPresent;
    }

    public void setOptionalBagSensorCPresent(boolean optionalBagSensorCPresent) {
        this.optionalBagSensorCPresent = optionalBagSensorCPresent;
    }

    public boolean isOptionalBagSensorHPresent() {
        return optionalBagSensorHPresent;
    }

    public void setOptionalBagSensorHPresent(boolean optionalBagSensorHPresent) {
        this.optionalBagSensorHPresent = optionalBagSensorHPresent;
    }

    public boolean isHandleSensorClosed() {
        return handleSensorClosed;
    }

    public void setHandleSensorClosed(boolean handleSensorClosed) {
        this.handleSensorClosed = handleSensorClosed;
    }

    public boolean isKeyBagSensorPresent() {
        return keyBagSensorPresent;
    }

    public void setKeyBagSensorPresent(boolean keyBagSensorPresent) {
        this.keyBagSensorPresent = keyBagSensorPresent;
    }

    public boolean isOptionalSensor1Present() {
        return optionalSensor1Present;
    }

    public void setOptionalSensor1Present(boolean optionalSensor1Present) {
        this.optionalSensor1Present = optionalSensor1Present;
    }

    public boolean isOptionalSensor2Present() {
        return optionalSensor2Present;
    }

    public void setOptionalSensor2Present(boolean optionalSensor2Present) {
        this.optionalSensor2Present = optionalSensor2Present;
    }

}
