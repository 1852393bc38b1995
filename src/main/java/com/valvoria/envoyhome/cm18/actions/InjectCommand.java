package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.InjectCommandParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Allows the user to enter a command string to be injected into the CM18 command pipeline.
 */
public class InjectCommand extends Cm18Action {
    /** The name of this action (used in UI). */
    public static final String NAME = "Inject Command";

    private InjectCommandParameter command;
    /**
     * Typed as the generic response, since an injected command can be any command.
     */
    private CM18Rsp result;

    /***
     * Constructs an InjectCommand.
     *
     * @param cm18 The connected CM18.
     */
    public InjectCommand(ICM18Device cm18) {
        super(cm18, NAME);
        // No change listener is registered, unlike the other parameterized actions, so edits do
        // not trigger onChange.
        command = new InjectCommandParameter();
    }


    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        // The initial capacity of 0 only affects allocation; the list still grows when the
        // parameter is added.
        List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
        parameters.add(command);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        String commandStr = command.getValue();
        // The raw text is passed on unchanged, with no check here for empty or badly formed
        // commands.
        result = getCm18().injectCommand(commandStr);
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public CM18Rsp getResult() {
        return result;
    }
}
