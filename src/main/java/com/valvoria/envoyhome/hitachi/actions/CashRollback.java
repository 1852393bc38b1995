/*
 * Sends a cash rollback with a test-notes flag to the device, but only after a cash count has been
 * signalled through onCashCountUpdated. The cashCountUpdated flag links the two steps. The
 * listener callback sets it, canBePerformed requires it along with the base check, and perform
 * clears it afterwards, so each count allows one rollback attempt. The response is printed as a
 * common block, totals, and stacked notes by denomination and destination.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CashRollbackRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.listeners.CashCountListener;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class CashRollback extends Hcm2Action implements CashCountListener
{
	public static final String NAME = "Cash Rollback";
	
	private static final String TOOLTIP = "Cash Count must be executed before Cash Rollback.";
	
	private BooleanParameter useTestNotes;
	
	
	private boolean cashCountUpdated = false;

	public CashRollback(IHCM2Device device, ConsoleOutput output)
	{
		super(device, output);
		
		useTestNotes = new BooleanParameter("Test Notes", false, "Return Test Notes?");
		useTestNotes.setChangedListener(this::onChange);
	}

	@Override
	public String getName()
	{
		return NAME;
	}
	
	@Override
	public boolean hasParameters()
	{
		return true;
	}
	
	@Override
	public boolean canSetParameters()
	{
		return true;
	}
	
	@Override
	public List<DeviceActionParameter<?>> getParameters()
	{
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		
		parameters.add(useTestNotes);
		
		return parameters;
	}

	@Override
	public boolean canBePerformed()
	{
		return super.canBePerformed() && cashCountUpdated;
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException
	{
		try
		{
			CashRollbackRsp response = device().cashRollback(useTestNotes.getValue());
			
			if (response == null)
			{
				displayOperationResult(false, false);
			}
			else
			{
				displayCashRollback(response);
			}
		}
		catch(APICommandException e)
		{
			displayAPICommandException(e);
		}
		
		// Cleared after a success, a null response or an APICommandException alike. A
		// RemoteException leaves perform before this line, so the flag stays set and another
		// rollback can be tried without a new count.
		cashCountUpdated = false;
	}
	
	@Override
	public String getToolTip()
	{
		return TOOLTIP;
	}
	
	@Override
	public void onCashCountUpdated()
	{
		cashCountUpdated = true;
	}
	
	private void displayCashRollback(CashRollbackRsp response)
	{
		if (null == response)
		{
			display("No cash rollback was reported.");
		}
		else
		{
			displayBreak();
			display("Cash Rollback Command Called");
			display("");
			displayCommonBlock(response);
			display("");
			displayTotalStackedFed(response);
			display("");
			displayStackedByDenomAndDest(response.getStackedNotesByDenomAndDestinationRsp());
		}
	}
	
	/**
	 * Prints the exception text under the rollback header instead of using the shared two-argument
	 * helper that the other actions call.
	 */
	private void displayAPICommandException(APICommandException msg)
	{
		displayBreak();
		display("Cash Rollback Command Called");
		display("");
		display(msg.getMessage());
	}
}
