package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform an Multi-Dispense to a Genmega CDU.
 * 
 */
public class MultiDispense extends Dispense {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Multi-Dispense";
    
    /**
     * May be null when setDimensionPrm was never called; it is passed to the device as it is.
     */
    private DimensionByPositionPrm dimensionByPositionPrm;
    
    /**
     * Constructs a new {@link MultiDispense} action with the given device and output.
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
    public MultiDispense(ICduDevice device, ConsoleOutput output) {
        super(device, output);        
    }

    @Override
    public String getName() {
        return MultiDispense.NAME;
    }
    
    /**
     * Sets the DimensionPrm in non-test mode.
     * 
     * @param prm The DimensionPrm to assign
     */
    public void setDimensionPrm(DimensionByPositionPrm prm){
        dimensionByPositionPrm = prm;
    }

    /**
     * Gets the DimensionPrm in non-test mode.
     */
    public DimensionByPositionPrm getDimensionByPositionPrm() {
        return this.dimensionByPositionPrm;
    }
    
    @Override
    public void perform() throws RemoteException, APICommandException {
        DispenseRsp result = null;

        try {
            // The dispense prm comes from the Dispense getter because the field in the parent
            // class is private.
            result = device().multiDispense(getDispenseByPositionPrm(), dimensionByPositionPrm);
        } catch (APICommandException e) {
            // Every APICommandException is reported as a limit overrun; the result stays null and
            // the display below shows the failure.
            display("Requested multi-dispense of " + getTotalNotesRequested() + " notes exceeds the set limit of " + getDispenseLimit());
        }

        // This uses the inherited Dispense display, so a non-null result with an empty selection
        // prints only the common response.
        display(result);
    }

}
