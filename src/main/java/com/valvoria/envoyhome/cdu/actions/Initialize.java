package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform Device Initialization on the CDU.
 * 
 *
 */
public class Initialize extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Initialize";

    /**
     * Constructs a new {@link Initialize} action with the given device and
     * output.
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
    public Initialize(ICduDevice device, ConsoleOutput output) {
        super(device, output);
    }

    @Override
    public String getName() {
        return Initialize.NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // A RemoteException or APICommandException from the device is not caught here; it reaches
        // the caller before anything is printed.
        Response result = device().initialize();

        // A null response is shown as an unsuccessful operation with no response returned.
        if (result == null) {
            displayOperationResult(false, false);
        }
        else {
        	displayCommonRsp(result);
        }
    }
    @Override
    public String getToolTip() {
        
    	
        return "";
    }
}
