/*
 * Retracts notes from escrow on the HCM2 using two yes/no parameters, test notes and dispense
 * reject. It then prints the common block, the counters, and the denomination breakdowns. Changes
 * to either parameter are forwarded through onChange. As a CashCountListener it sets a flag when a
 * cash count is reported and clears it after any perform that does not end in a RemoteException;
 * the tooltip tells users to run Cash Count first.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowPrm;
import com.valvoria.envoy.api.iface.hitachi.RetractEscrowRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.listeners.CashCountListener;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * Performs a Hitachi Retract Escrow
 */
public class RetractEscrow extends Hcm2Action implements CashCountListener{
	public static final String NAME = "Retract Escrow";
	private static final String TOOLTIP = "Cash Count must be executed before Retract Escrow.";
	/**
	 * Both flags default to false and are read again on each perform.
	 */
	private BooleanParameter useTestNotes;
	private BooleanParameter dispenseReject;
	/**
	 * Holds the last parameters sent; perform replaces it with a new object built from the two
	 * flags, so a value given to setPrm is not what gets sent.
	 */
	private RetractEscrowPrm prm;
	/**
	 * Set by onCashCountUpdated and cleared at the end of perform.
	 */
	private boolean cashCountUpdated = false;

	public RetractEscrow(IHCM2Device device, ConsoleOutput output) {
		super(device, output);
		useTestNotes = new BooleanParameter("Test Notes", false, "Retract Test Notes?");
		useTestNotes.setChangedListener(this::onChange);
		dispenseReject = new BooleanParameter("Dispense Reject", false, "Is this a retract for dispense"
				+ "rejects?");
		dispenseReject.setChangedListener(this::onChange);
		
	}

	@Override
	public String getName(){
		return NAME;
	}

	@Override
	public boolean hasParameters(){
		return true;
	}

	@Override
	public boolean canSetParameters(){
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters(){
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(useTestNotes);
		parameters.add(dispenseReject);
		return parameters;
	}

	@Override
	public boolean canBePerformed(){
		return super.canBePerformed();
	}
	
	public void setPrm(RetractEscrowPrm prm){
		this.prm = prm;
	}
	
	public RetractEscrowPrm getParameter(){
		return prm;
	}

	@Override
	public void perform() throws   RemoteException, APICommandException{
		try {
			// The getValue results are cast to boolean, so these parameters must hold Boolean
			// values.
			prm = new RetractEscrowPrm((boolean) useTestNotes.getValue(), (boolean) dispenseReject.getValue());
			RetractEscrowRsp response = device().retractEscrow(prm);
			if (response == null){
				displayOperationResult(false, false);
			}else{
				displayRetractEscrow(response);
			}
		} catch (APICommandException e) {
			displayAPICommandException("Retract Escrow", e.getMessage());
		}
		// Cleared even when the command failed with an API error, so another cash count notice is
		// needed to set it again.
		cashCountUpdated = false;
	}
	
	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

	@Override
	public void onCashCountUpdated() {
		this.cashCountUpdated = true;
	}
	
	private void displayRetractEscrow(RetractEscrowRsp response){
		if (response == null){
			display ("No retract escrow was reported.");
		}else{
			displayBreak();
			display("Retract Escrow Command Called");
			display("");
			// Echoes the flags that were sent, reading them again from the parameters.
			display("Use test notes", (boolean)useTestNotes.getValue());
			display("Dispense Reject", (boolean)dispenseReject.getValue());

			display("");
			displayCommonBlock(response);

			display("");
			displayTotalStackedFed(response);

			display("");
			displayStackedByDenomAndDest(response.getStackedNotesByDenomAndDestinationRsp());

			display("");
			displayUnfitByDenomAndDest(response.getUnfitNotesByDenomAndDestinationRsp());

			display("");
			displayRejectedByDenomAndDest(response.getRejectedNotesByDenomAndDestinationRsp());
		}
	}
}
