/*
 * Runs the device's cash count with a test-notes flag and prints the response to the console. The
 * only parameter is a boolean, exposed for editing, and its change listener routes to onChange.
 * perform sends the flag's value, keeps the response in a field that getResult returns, and
 * formats it. An APICommandException is shown as a message instead of being thrown.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CashCountRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class CashCount extends Hcm2Action
{
	public static final String NAME = "Cash Count";
	
	private BooleanParameter useTestNotes = new BooleanParameter("Test Notes", false, "Count Test Notes?");
	/**
	 * Response from the last perform. It is null until a count returns one, and it keeps its old
	 * value when the command throws, because then the assignment never runs.
	 */
	private CashCountRsp result;
	
	public CashCount(IHCM2Device device, ConsoleOutput output)
	{
		super(device, output);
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
		return super.canBePerformed();
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException
	{
		try
		{
			// Stored before the null check, so getResult also returns a null response when the
			// device gives one.
			result = device().cashCount(useTestNotes.getValue());

			if (result == null)
			{
				displayOperationResult(false, false);
			}
			else
			{
				displayCashCount(result);
			}
		}
		catch(APICommandException e)
		{
			// Uses the shared two-argument helper with the action name. CashRollback prints its
			// own exception block instead.
			displayAPICommandException(NAME, e.getMessage());
		}
	}
	
	@Override
	public String getToolTip()
	{
		return "";
	}
	
	public CashCountRsp getResult()
	{
		return result;
	}
	
	private void displayCashCount(CashCountRsp response)
	{
		displayBreak();
		display("Cash Count Command Called");
		displayCommonBlock(response);
		display("");
		displayTotalStackedFed(response);											
		display("");		
		// Rejected notes appear only as a single total here, not broken down by denomination and
		// destination as the stacked notes below are.
		display("Rejected Notes (for Cash Count only)", response.getRejectedNotesRsp().getRejectedNotesCount());
		display("  ");		
		displayStackedByDenomAndDest(response.getStackedNotesByDenomAndDestinationRsp());											
		display("");
		// Each condition below is printed only when its flag is true. A count with no conditions
		// shows just this heading, and any condition that is printed reads true.
		display("Note Condition");
		if (response.getNoteConditionRsp().isHalfNote())
			display("  Half Note", response.getNoteConditionRsp().isHalfNote());
		if (response.getNoteConditionRsp().areNotesRemaining())
			display("  Notes Remain in CS", response.getNoteConditionRsp().areNotesRemaining());
		if (response.getNoteConditionRsp().didNotesShift())
			display("  Note Shift", response.getNoteConditionRsp().didNotesShift());
		if (response.getNoteConditionRsp().isNonPick())
			display("  Non-Pick", response.getNoteConditionRsp().isNonPick());
		if (response.getNoteConditionRsp().isNoteTooLong())
			display("  Too Long", response.getNoteConditionRsp().isNoteTooLong());
		if (response.getNoteConditionRsp().isNoteTooShort())
			display("  Too Short", response.getNoteConditionRsp().isNoteTooShort());
		if (response.getNoteConditionRsp().isNoteSkewed())
			display("  Note Skewed", response.getNoteConditionRsp().isNoteSkewed());
		if (response.getNoteConditionRsp().motorLostCalibration())
			display("  Motor Lost Calibration", response.getNoteConditionRsp().motorLostCalibration());
	}
}
