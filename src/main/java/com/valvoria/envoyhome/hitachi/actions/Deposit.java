/*
 * Deposits notes on the device after a cash count has been signalled, and lets the user exclude
 * any of rooms 1A to 5A and choose test notes. Six boolean parameters feed perform, which turns
 * each ticked exclusion into a room name, builds a DepositPrm, keeps it in a field and sends it.
 * The cashCountUpdated flag is set by onCashCountUpdated and required by canBePerformed. It is
 * cleared after each attempt, so a new count is needed before the next deposit. The response is
 * printed in sections for stacked, unfit and rejected notes.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.DepositPrm;
import com.valvoria.envoy.api.iface.hitachi.DepositRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.listeners.CashCountListener;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Deposit extends Hcm2Action implements CashCountListener
{
	public static final String NAME = "Deposit";
	
	private static final String TOOLTIP = "Cash Count must be executed before Deposit.";

	/**
	 * Each exclusion name starts with the eight-character prefix "Exclude ". perform cuts the room
	 * name from that text, so renaming a parameter changes what is sent to the device.
	 */
	private BooleanParameter room1A;
	private BooleanParameter room2A;
	private BooleanParameter room3A;
	private BooleanParameter room4A;
	private BooleanParameter room5A;	
	private BooleanParameter useTestNotes;
	
	/**
	 * Holds the parameters of the last perform, or whatever setPrm stored. perform overwrites it
	 * before sending, so it changes even when the command then fails.
	 */
	private DepositPrm prm;
	
	private boolean cashCountUpdated = false;

	public Deposit(IHCM2Device device, ConsoleOutput output)
	{
		super(device, output);

		useTestNotes = new BooleanParameter("Test Notes", false, "Deposit Test Notes?");
		useTestNotes.setChangedListener(this::onChange);

		room1A = new BooleanParameter("Exclude 1A", false, "");
		room1A.setChangedListener(this::onChange);

		room2A = new BooleanParameter("Exclude 2A", false, "");
		room2A.setChangedListener(this::onChange);

		room3A = new BooleanParameter("Exclude 3A", false, "");
		room3A.setChangedListener(this::onChange);

		room4A = new BooleanParameter("Exclude 4A", false, "");
		room4A.setChangedListener(this::onChange);

		room5A = new BooleanParameter("Exclude 5A", false, "");
		room5A.setChangedListener(this::onChange);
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
		parameters.add(room1A);
		parameters.add(room2A);
		parameters.add(room3A);
		parameters.add(room4A);
		parameters.add(room5A);

		return parameters;
	}

	@Override
	public boolean canBePerformed()
	{
		return super.canBePerformed() && cashCountUpdated;
	}


	public void setPrm(DepositPrm prm)
	{
		this.prm = prm;
	}

	public DepositPrm getParameter()
	{
		return prm;
	}

	@Override
	public void perform() throws RemoteException, APICommandException
	{
		// Example: with 2A and 4A ticked, "Exclude 2A".substring(8) gives "2A", and the list
		// becomes ["2A", "4A"] in room order. With nothing ticked the list stays empty.
		List<String> roomExclusions = new ArrayList<>();
		
		if(room1A.getValue())
			roomExclusions.add(room1A.getName().substring(8)); // stripping the "Exclude " text
		
		if(room2A.getValue())
			roomExclusions.add(room2A.getName().substring(8)); // stripping the "Exclude " text
		
		if(room3A.getValue())
			roomExclusions.add(room3A.getName().substring(8)); // stripping the "Exclude " text
		
		if(room4A.getValue())
			roomExclusions.add(room4A.getName().substring(8)); // stripping the "Exclude " text
		
		if(room5A.getValue())
			roomExclusions.add(room5A.getName().substring(8)); // stripping the "Exclude " text

		try
		{
			prm = new DepositPrm(roomExclusions, useTestNotes.getValue());
			DepositRsp response = device().deposit(prm);
	
			if(response == null)
			{
				displayOperationResult(false, false);
			}
			else
			{
				displayDeposit(response);
			}
		}
		catch(APICommandException e)
		{
			displayAPICommandException(NAME, e.getMessage());
		}

		// Reset after a success, a null response or an APICommandException alike. A
		// RemoteException skips this line and leaves the flag set.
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

	private void displayDeposit(DepositRsp response)
	{
		if(null == response)
		{
			display("No deposit was reported.");
		}
		else
		{
			displayBreak();
			display("Deposit Command Called");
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
