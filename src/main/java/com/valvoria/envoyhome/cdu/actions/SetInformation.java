package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform Set Information on the CDU.
 * 
 *
 */
public class SetInformation extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Set Information";
    /**
     * Constructs a new {@link SetInformation} action with the given device and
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
    public SetInformation(ICduDevice device, ConsoleOutput output) {
        super(device, output);
    }

    /**
     * This stays null until setPrm is called; perform still passes it to the device when it is
     * null.
     */
    private SetInformationPrm prm;
    
    @Override
    public String getName() {
        return SetInformation.NAME;
    }

    
    /**
     * Sets the SetInformationPrm in non-test mode.
     * 
     * @param Prm The SetInformationPrm to assign
     */
    public void setPrm(SetInformationPrm Prm){
        prm = Prm;
    }
    
    public SetInformationPrm getParameter() {
        return this.prm;
    }
    @Override
    public void perform() throws RemoteException, APICommandException {
        // The prm is sent before it is checked, so a null prm still reaches the device.
        Response result = device().setInformation(prm);

        // A null response is shown as an unsuccessful operation with no response returned.
        if (result == null) {
            displayOperationResult(false, false);
        }
        else if(prm == null || prm.getCommandFlag() == null){
            //Nothing to display without a prm carrying a command flag.
        }
        else {
        	// The device response is printed first, then the values that were sent to it.
        	displayCommonRsp(result);
        	displaySetInformation(prm);
        }
    }
}
