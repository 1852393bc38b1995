/*
 * Reply holding the bag's operative status and fourteen boolean sensor and switch flags next to
 * the base reply code and description. Getters are public but setters are package-private, so only
 * code in this package, such as BagAndSwitchesStatusAdapter, can fill it in; outside callers see
 * it as read-only.
 */
package com.valvoria.envoy.cm18b.responses;

import com.valvoria.envoy.api.enumtypes.cm18.OperativeBagStatus;
import com.valvoria.envoy.cm18.CommonRsp;

public class BagAndSwitchesStatusRsp extends CommonRsp {

    /**
     * Null until setOperativeBagStatus is called.
     */
    private OperativeBagStatus  operativeBagStatus;
    private boolean switchLinearPresent;
    /**
     * The A and B insertion flags and the front C and D flags are four separate fields, each
     * copied from the matching driver getter by the adapter.
     */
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
     * Unlike its neighbours, this flag reports a closed state rather than presence, so true means
     * closed.
     */
    private boolean handleSensorClosed;
    private boolean keyBagSensorPresent;
    private boolean optionalSensor1Present;
    private boolean optionalSensor2Present;

    /**
     * Sets only the reply fields; every flag starts false and the status null, so a response built
     * without the adapter reads as no sensors present.
     */
    public BagAndSwitchesStatusRsp( int replyCode, String replyCodeDescription ) {
        super(replyCode, replyCodeDescription );
    }

    public OperativeBagStatus getOperativeBagStatus() {
        return this.operativeBagStatus;
    }
    /**
     * Package-private: making these setters public would let code outside the package change a
     * reply after it is built.
     */
    void setOperativeBagStatus( OperativeBagStatus value ) {
        this.operativeBagStatus = value;
    }
    /**
     * Each getter returns its field as last set, or false by default.
     */
    public boolean isSwitchLinearPresent() {
        return this.switchLinearPresent;
    }
    void setSwitchLinearPresent( boolean value ) {
        this.switchLinearPresent = value;
    }
    public boolean isBagInsertionAPresent() {
        return this.bagInsertionAPresent;
    }
    void setBagInsertionAPresent( boolean value ) {
        this.bagInsertionAPresent = value;
    }
    public boolean isBagInsertionBPresent() {
        return this.bagInsertionBPresent;
    }
    void setBagInsertionBPresent( boolean value ) {
        this.bagInsertionBPresent = value;
    }
    public boolean isBagFrontInsertionCPresent() {
        return this.bagFrontInsertionCPresent;
    }
    void setBagFrontInsertionCPresent( boolean value ) {
        this.bagFrontInsertionCPresent = value;
    }
    public boolean isBagFrontInsertionDPresent() {
        return this.bagFrontInsertionDPresent;
    }
    void setBagFrontInsertionDPresent( boolean value ) {
        this.bagFrontInsertionDPresent = value;
    }
    public boolean isStackerHomeSensorPresent() {
        return this.stackerHomeSensorPresent;
    }
    void setStackerHomeSensorPresent( boolean value ) {
        this.stackerHomeSensorPresent = value;
    }
    public boolean isElevatorUpSensorPresent() {
        return this.elevatorUpSensorPresent;
    }
    void setElevatorUpSensorPresent( boolean value ) {
        this.elevatorUpSensorPresent = value;
    }
    public boolean isElevatorDownSensorPresent() {
        return this.elevatorDownSensorPresent;
    }
    void setElevatorDownSensorPresent( boolean value ) {
        this.elevatorDownSensorPresent = value;
    }
    public boolean isOptionalBagSensorCPresent() {
        return this.optionalBagSensorCPresent;
    }
    void setOptionalBagSensorCPresent( boolean value ) {
        this.optionalBagSensorCPresent = value;
    }
    public boolean isOptionalBagSensorHPresent() {
        return this.optionalBagSensorHPresent;
    }
    void setOptionalBagSensorHPresent( boolean value ) {
        this.optionalBagSensorHPresent = value;
    }
    public boolean isHandleSensorClosed() {
        return this.handleSensorClosed;
    }
    void setHandleSensorClosed( boolean value ) {
        this.handleSensorClosed = value;
    }
    public boolean isKeyBagSensorPresent() {
        return this.keyBagSensorPresent;
    }
    void setKeyBagSensorPresent( boolean value ) {
        this.keyBagSensorPresent = value;
    }
    public boolean isOptionalSensor1Present() {
        return this.optionalSensor1Present;
    }
    void setOptionalSensor1Present( boolean value ) {
        this.optionalSensor1Present = value;
    }
    public boolean isOptionalSensor2Present() {
        return this.optionalSensor2Present;
    }
    /**
     * The order of setter calls does not matter, since each setter writes only its own field.
     */
    void setOptionalSensor2Present( boolean value ) {
        this.optionalSensor2Present = value;
    }

}
