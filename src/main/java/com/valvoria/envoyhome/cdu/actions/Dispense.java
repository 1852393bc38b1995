package com.valvoria.envoyhome.cdu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

/**
 * An action with a tool tip to perform an Dispense to a Genmega CDU.
 * 
 */
public class Dispense extends CduAction {

    /**
     * The name representation of the action.
     */
    public static final String NAME = "Dispense";
    
    /**
     * This stays null until setDispensePrm is called; perform and getTotalNotesRequested depend on
     * it being set.
     */
    private DispenseByPositionPrm prm;
    /**
     * Defaults to 0 and is used only in the message printed when a dispense is refused.
     */
    private int dispenseLimit;
    
    /**
     * Constructs a new {@link Dispense} action with the given device and output.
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
    public Dispense(ICduDevice device, ConsoleOutput output) {
        super(device, output);        
    }

    @Override
    public String getName() {
        return Dispense.NAME;
    }
    
    /**
     * Sets the DispensePrm in non-test mode.
     * 
     * @param Prm The DispensePrm to assign
     */
    public void setDispensePrm(DispenseByPositionPrm Prm){
        prm = Prm;
    }

    /**
     * Sets the DispenseLimit in non-test mode.
     * 
     * @param limit The DispenseLimit to assign
     */
    public void setDispenseLimit(int limit){
        dispenseLimit = limit;
    }
    
    /**
     * Gets the DispenseLimit in non-test mode.
     */
    protected int getDispenseLimit(){
        return dispenseLimit;
    }
    
    /**
     * Gets the DispenseByPositionPrm in non-test mode.
     */
    public DispenseByPositionPrm getDispenseByPositionPrm(){
        return this.prm;
    }
    
    @Override
    public void perform() throws RemoteException, APICommandException {
        DispenseRsp result = null;

        try {
            // Any APICommandException from the device is reported as a limit overrun, whatever its
            // cause; the result then stays null.
            result = device().dispense(prm);
        } catch (APICommandException e) {
            display("Requested dispense of " + getTotalNotesRequested() + " notes exceeds the set limit of " + dispenseLimit);
        }

        // When the call failed, result is null and the display below prints "Not successful" after
        // the limit message.
        display(result);
    }

    /**
     * Sums the per-position counts, so {1: 3, 2: 5} gives 8; this throws if the prm is null or if
     * any count is null.
     */
    protected int getTotalNotesRequested() {
        int totalNotesRequested = 0;
        for(Integer counts : prm.getSelectedList().values()){
            totalNotesRequested += counts;
        }
        return totalNotesRequested;
    }

    /**
     * Displays the values from the given Dispense response.
     * 
     * @param dispenseRsp
     *            the {@link DispenseRsp} to display.
     */
    protected void display(DispenseRsp dispenseRsp) {

        // A null response prints the failure lines before the prm is read, so prm is not needed on
        // this path.
        if (dispenseRsp == null) {
            displayOperationResult(false, false);
        }
        else if(prm.getSelectedList().size() > 0) {
            displayDispenseRsp(dispenseRsp);
        }
        else {
            display("No notes were dispensed.");
            displayCommonRsp(dispenseRsp);
        }
    }

}
