package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform an Dispense Test to a Genmega CDU.
 * 
 */
public class TestDispense extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Test Dispense";

    /**
     * Kept separately from Dispense, so setting the limit or the prm there has no effect here.
     */
    private DispenseByPositionPrm prm;

    /**
     * Constructs a new {@link TestDispense} action with the given device and output.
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
    public TestDispense(ICduDevice device, ConsoleOutput output) {
        super(device, output);        
    }

    /**
     * Sets the DispensePrm in non-test mode.
     * 
     * @param Prm The DispensePrm to assign
     */
    public void setDispensePrm(DispenseByPositionPrm Prm){
        prm = Prm;
    }
    
    public DispenseByPositionPrm getDispenseByPositionPrm() {
        return this.prm;
    }
    
    @Override
    public String getName() {
        return TestDispense.NAME;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        // Unlike Dispense, an APICommandException is not caught here and reaches the caller.
        DispenseRsp result = device().dispense(prm);

        // When no cassette reports data, only the result and error code are shown, after a "No
        // notes were dispensed." line.
        if (result == null) {
            displayOperationResult(false, false);
        } else if (!result.cassette1HasData() && !result.cassette2HasData() &&
                !result.cassette3HasData() && !result.cassette4HasData()) {
            display("No notes were dispensed.");
            displayCommonRsp(result);
        }
        else {
            displayDispenseRsp(result);
        }

    }

}
