package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform a Version command to a Genmega CDU.
 * 
 */
public class Version extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Version";

    /**
     * Constructs a new {@link Version} action with the given device and output.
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
    public Version(ICduDevice device, ConsoleOutput output) {
        super(device, output);
    }

    @Override
    public String getName() {
        return Version.NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        
        // Device exceptions are not caught here; they reach the caller before anything is printed.
        VersionRsp result = device().version();

        // A null response is shown as an unsuccessful operation with no response returned.
        if (result == null) {
            displayOperationResult(false, false);
        }
        else {
        	displayVersionRsp(result);
        }
    }
}
