/*
 * Asks the connected CM18 for its model number and prints the reply to the console. perform()
 * stores the device response in the result field, and displayResult() later reads that same field,
 * so it prints the not-received message unless perform() has stored a response first.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18FetchModelNumberRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * "Get Model Number" device action.
 */
public class GetModelNumber extends Cm18Action {

    /** Name of action. */
    public static final String NAME = "Get Model Number";

    /**
     * Creates and initializes the action.
     * @param device Envoy CM18 device.
     */
    public GetModelNumber(ICM18Device device) {
        super(device, NAME);
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        result = getCm18().getModelNumber();
    }

    /**
     * Gets reply from device.
     * @return Reply from device.
     */
    public CM18FetchModelNumberRsp getResult() {
        return result;
    }

    @Override
    public void displayResult(ConsoleOutput consoleOutput) {

        consoleOutput.println();

        // A null result means no reply has been stored, for example when perform() was never
        // called or threw before its first assignment.
        if (result == null) {
            onResponseNotReceived(consoleOutput);
        }
        else {
            int replyCode = result.getReplyCode();
            String replyCodeDescription = result.getReplyDescription();
            // The model number is read from an object nested inside the reply, not from the reply
            // itself.
            String modelNumber = result.getModelNumber().getModelNumber();
            consoleOutput.println(String.format("Reply code: %d - %s", replyCode, replyCodeDescription));
            consoleOutput.println(String.format("Model Number: %s", modelNumber));
        }
    }

    private CM18FetchModelNumberRsp result;
}
