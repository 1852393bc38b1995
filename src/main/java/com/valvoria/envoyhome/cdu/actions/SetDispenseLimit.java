package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.SetDispenseLimitPrm;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform an SetDispenseLimit to a Genmega CDU.
 * 
 */
public class SetDispenseLimit extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME= "Set Dispense  Limit";
    
    /**
     * This stays null until setDispenseLimitPrm is called; perform still sends it to the device
     * even when it is null.
     */
    private SetDispenseLimitPrm prm;
    
    /**
     * Constructs a new {@link SetDispenseLimit} action with the given device and output.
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
    public SetDispenseLimit(ICduDevice device, ConsoleOutput output) {
        super(device, output);        
    }

    @Override
    public String getName() {
        return SetDispenseLimit.NAME;
    }
    
    /**
     * Sets the DispenseLimitPrm in non-test mode.
     * 
     * @param Prm The DispenseLimitPrm to assign
     */
    public void setDispenseLimitPrm(SetDispenseLimitPrm Prm){
        prm = Prm;
    }
    
    /**
     * Gets the DispenseLimitPrm.
     */
    public SetDispenseLimitPrm getDispenseLimitPrm(){
        return this.prm;
    }
    
    @Override
    public void perform() throws RemoteException, APICommandException {
         
        // The device call happens before any validation, so a limit of zero or a negative limit is
        // still sent and only reported as invalid afterwards.
        device().setDispenseLimit(prm);
        
        // A null prm is reported as an unsuccessful operation with no response returned, after it
        // has already been sent.
        if (prm == null) {
            displayOperationResult(false, false);
        }
        else if (prm != null && prm.getDispenseLimit() > 0) {
        	// Only a limit greater than zero is echoed back; zero and negative values take the
        	// invalid branch.
        	display("Dispense Limit", prm.getDispenseLimit());
        } else
        	display("Invalid Dispense Limit value.");
    }
}
