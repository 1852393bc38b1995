package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.SensorStatusRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform a Sensor Status command to a Genmega CDU.
 * 
 */
public class SensorStatus extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Sensor Status";
    /**
     * Constructs a new {@link SensorStatus} action with the given device and output.
     * 
     * @param device
     *            a {@link ICduDevice} to perform tasks against
     * @param output
     *            a {@link ConsoleOutput} to receive message output
     * 
     * @throws IllegalArgumentException
     *             if device is null
     * @throws IllegalArgumentException
     *             if output is null
     */
    public SensorStatus(ICduDevice device, ConsoleOutput output) {
        super(device, output);        
    }

    @Override
    public String getName() {
        return SensorStatus.NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Device exceptions are not caught here; they reach the caller before anything is printed.
        SensorStatusRsp result = device().sensorStatus();

        // A null response is shown as an unsuccessful operation with no response returned.
        if (result == null) {
            displayOperationResult(false, false);
        } else {
            displaySensorStatusRsp(result);
        }

    }

    /**
     * Displays the response from the Sensor Status command.
     * 
     * @param rsp
     *            the {@link SensorStatusRsp} to display.
     */
    private void displaySensorStatusRsp(SensorStatusRsp rsp) {
        display(null);
        // perform never passes null here, so this branch matters only if another caller is added
        // later.
        if (rsp == null) {
            display("No sensor status information was reported.");
            return;
        }

        display("Result", rsp.getResult());
        // Each sensor value is printed the way String.format renders it, for example "true" or
        // "false", with no translation into other words.
        display("Count Sensor", rsp.countSensorHasNote());
        display("Gate Timing Sensor", rsp.gateTimingSensorHasNote());
        display("Gate Solenoid Present", rsp.gateSolenoidPresent());
        display("Cassette 1 Missing", rsp.isCassette1Missing());
        display("Cassette 2 Missing", rsp.isCassette2Missing());
        display("Cassette 3 Missing", rsp.isCassette3Missing());
        display("Cassette 4 Missing", rsp.isCassette4Missing());
        display("Cassette 1 Left Sensor", rsp.leftSensorCassette1HasNote());
        display("Cassette 1 Right Sensor", rsp.rightSensorCassette1HasNote());
        display("Cassette 2 Left Sensor", rsp.leftSensorCassette2HasNote());
        display("Cassette 2 Right Sensor", rsp.rightSensorCassette2HasNote());
        display("Cassette 3 Left Sensor", rsp.leftSensorCassette3HasNote());
        display("Cassette 3 Right Sensor", rsp.rightSensorCassette3HasNote());
        display("Cassette 4 Left Sensor", rsp.leftSensorCassette4HasNote());
        display("Cassette 4 Right Sensor", rsp.rightSensorCassette4HasNote());
    }
}
