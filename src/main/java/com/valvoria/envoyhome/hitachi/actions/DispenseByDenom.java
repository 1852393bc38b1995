/*
 * Builds a dispense-by-denomination action for an HCM2 device console. When cash unit info
 * arrives, onGetInfoUpdated turns each dispensing cassette's first denomination code into a label
 * of the form code, currency, value and version, and creates up to four count fields named by
 * those labels in sorted order. getParameters exposes the test-notes flag plus those fields.
 * perform cuts each label back to its leading code, maps it to the entered count, sends the
 * request and prints the outcome. Every info update discards the previous count fields, so counts
 * entered earlier are lost.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.DispenseByDenomPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.hitachi.parameters.IntParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

public class DispenseByDenom extends GetInfoAction
{
	public static final String NAME = "Dispense by Denom";

	private static final String TOOLTIP = "Set unit info and get unit info must be executed before dispense by denomination.";
	private static final String SPACE = " ";
	private static final String UNLOADED = "Unloaded";
	private static final String DEPOSIT = "Deposit";

	/**
	 * The slot numbers in these names do not follow cassettes: dispenseValue2 holds the first
	 * sorted label, dispenseValue3 the second, and so on, and unused slots stay null.
	 */
	private IntParameter dispenseValue2;
	private IntParameter dispenseValue3;
	private IntParameter dispenseValue4;
	private IntParameter dispenseValue5;
	private BooleanParameter useTestNotes;

	private DispenseByDenomPrm prm;

	/**
	 * Sorted copy of the current labels; canSetParameters allows editing only while it is
	 * non-empty.
	 */
	private List<String> denominations = new ArrayList<>(0);

	public DispenseByDenom(IHCM2Device device, ConsoleOutput output)
	{
		super(device, output);
		// Defaults to false and reports changes through the same onChange listener as the count
		// fields.
		useTestNotes = new BooleanParameter("Test Notes", false, "Dispense Test Notes?");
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
		return 0 < denominations.size();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters()
	{
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(useTestNotes);

		if (isDispenseValueUsable(dispenseValue2))
		{
			parameters.add(dispenseValue2);
		}
		if (isDispenseValueUsable(dispenseValue3))
		{
			parameters.add(dispenseValue3);
		}
		if (isDispenseValueUsable(dispenseValue4))
		{
			parameters.add(dispenseValue4);
		}
		if (isDispenseValueUsable(dispenseValue5))
		{
			parameters.add(dispenseValue5);
		}

		return parameters;
	}

	@Override
	public boolean canBePerformed()
	{
		// Needs the base conditions, at least one count field and a positive sum; for example,
		// counts 0 and 3 sum to 3 and pass, while all zeros fail.
		boolean perform = false;
		int total = 0;
		if (dispenseValue2 != null)
		{
			total = total + dispenseValue2.getValue();
			perform = true;
		}
		if (dispenseValue3 != null)
		{
			total = total + dispenseValue3.getValue();
			perform = true;
		}
		if (dispenseValue4 != null)
		{
			total = total + dispenseValue4.getValue();
			perform = true;
		}
		if (dispenseValue5 != null)
		{
			total = total + dispenseValue5.getValue();
			perform = true;
		}
		return super.canBePerformed() && perform && total > 0;
	}

	public void setPrm(DispenseByDenomPrm prm)
	{
		this.prm = prm;
	}

	public DispenseByDenomPrm getParameter()
	{
		return prm;
	}
	
	@Override
	public void onGetInfoUpdated(GetInfoRsp getInfoRsp, BanknoteInfoRsp banknoteInfoRsp)
	{
		denominations.clear();
		// The TreeSet drops duplicate labels, so two cassettes holding the same denomination give
		// one count field. It orders labels as strings, so "10 ..." comes before "9 ...".
		Set<String> denoms = new TreeSet<>();

		if (getInfoRsp != null && banknoteInfoRsp != null)
		{
			// Only element 0 of each cassette's denomination code array is used.
			int denom2 = getInfoRsp.getCassetteDenomCodeRsp().get2ADenominations()[0];
			int denom3 = getInfoRsp.getCassetteDenomCodeRsp().get3ADenominations()[0];
			int denom4 = getInfoRsp.getCassetteDenomCodeRsp().get4ADenominations()[0];
			int denom5 = getInfoRsp.getCassetteDenomCodeRsp().get5ADenominations()[0];
			// A cassette contributes only when its operation room is neither "Unloaded" nor
			// "Deposit" and its code is above zero.
			if (!Stream.of(UNLOADED, DEPOSIT).anyMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom2A()::equals)
					&& denom2 > 0)
			{
				denoms.add(denom2 + SPACE + banknoteInfoRsp.getCurrencyCode(denom2) + SPACE
						+ banknoteInfoRsp.getValue(denom2) + SPACE + banknoteInfoRsp.getVersion(denom2));
			}

			if (!Stream.of(UNLOADED, DEPOSIT).anyMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom3A()::equals)
					&& denom3 > 0)
			{
				denoms.add(denom3 + SPACE + banknoteInfoRsp.getCurrencyCode(denom3) + SPACE
						+ banknoteInfoRsp.getValue(denom3) + SPACE + banknoteInfoRsp.getVersion(denom3));
			}

			if (!Stream.of(UNLOADED, DEPOSIT).anyMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom4A()::equals)
					&& denom4 > 0)
			{
				denoms.add(denom4 + SPACE + banknoteInfoRsp.getCurrencyCode(denom4) + SPACE
						+ banknoteInfoRsp.getValue(denom4) + SPACE + banknoteInfoRsp.getVersion(denom4));
			}

			if (!Stream.of(UNLOADED, DEPOSIT).anyMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom5A()::equals)
					&& denom5 > 0)
			{
				denoms.add(denom5 + SPACE + banknoteInfoRsp.getCurrencyCode(denom5) + SPACE
						+ banknoteInfoRsp.getValue(denom5) + SPACE + banknoteInfoRsp.getVersion(denom5));
			}
		}

		// Count fields are cleared first, so only fields for the current labels remain.
		dispenseValue2 = null;
		dispenseValue3 = null;
		dispenseValue4 = null;
		dispenseValue5 = null;
		if (!denoms.isEmpty())
		{
			denominations.addAll(denoms);
			Collections.sort(denominations);
			// Labels are handed out in TreeSet order, so fields fill from dispenseValue2 upward
			// with no gaps; for example, three labels leave dispenseValue5 null.
			Iterator<String> denomsIter = denoms.iterator();

			if (denoms.size() >= 1)
			{
				dispenseValue2 = new IntParameter(denomsIter.next(), "", 0);
				dispenseValue2.setChangedListener(this::onChange);
			}
			if (denoms.size() >= 2)
			{
				dispenseValue3 = new IntParameter(denomsIter.next(), "", 0);
				dispenseValue3.setChangedListener(this::onChange);
			}
			if (denoms.size() >= 3)
			{
				dispenseValue4 = new IntParameter(denomsIter.next(), "", 0);
				dispenseValue4.setChangedListener(this::onChange);
			}
			if (denoms.size() == 4)
			{
				dispenseValue5 = new IntParameter(denomsIter.next(), "", 0);
				dispenseValue5.setChangedListener(this::onChange);
			}
		}
	}

	@Override
	public void perform() throws RemoteException, APICommandException
	{
		// Keys are denomination codes cut from the labels. A label is built only from its code, so
		// distinct labels have distinct codes and no entry overwrites another. Zero counts are
		// still sent.
		Map<String, Integer> list = new HashMap<>();
		if (isDispenseValueUsable(dispenseValue2))
		{
			list.put(convertToString(dispenseValue2.getName()), dispenseValue2.getValue());
		}
		if (isDispenseValueUsable(dispenseValue3))
		{
			list.put(convertToString(dispenseValue3.getName()), dispenseValue3.getValue());
		}
		if (isDispenseValueUsable(dispenseValue4))
		{
			list.put(convertToString(dispenseValue4.getName()), dispenseValue4.getValue());
		}
		if (isDispenseValueUsable(dispenseValue5))
		{
			list.put(convertToString(dispenseValue5.getName()), dispenseValue5.getValue());
		}
		
		// An APICommandException from the device call is printed under this action's name, while a
		// RemoteException goes to the caller.
		try
		{
			prm = new DispenseByDenomPrm(list, useTestNotes.getValue());
			DispenseRsp response = device().dispenseByDenom(prm);
	
			// A null response is reported as a failed operation here, so displayDispenseByDenom is
			// only called with a response.
			if(response == null)
			{
				displayOperationResult(false, false);
			}
			else
			{
				displayDispenseByDenom(response);
			}
		}
		catch(APICommandException e)
		{
			displayAPICommandException(NAME, e.getMessage());
		}		
	}

	@Override
	public String getToolTip()
	{
		return TOOLTIP;
	}

	private void displayDispenseByDenom(DispenseRsp response)
	{
		if (null == response)
		{
			display("No dispense by denom was reported.");
		}
		else
		{
			displayBreak();
			display("Dispense by Denom Command Called");
			// Counts are printed by sorted position, so "Denom 1" is the first sorted label rather
			// than a cassette, and absent fields print 0.
			display("Denom 1 Request Count", dispenseValue2 != null ? dispenseValue2.getValue() : 0);
			display("Denom 2 Request Count", dispenseValue3 != null ? dispenseValue3.getValue() : 0);
			display("Denom 3 Request Count", dispenseValue4 != null ? dispenseValue4.getValue() : 0);
			display("Denom 4 Request Count", dispenseValue5 != null ? dispenseValue5.getValue() : 0);
			displayDispense(response);
		}
	}

	// the denomination code is the text before the first space of the parameter name
	private String convertToString(String denom)
	{
		// For a label such as "20 EUR 20 1" this returns "20". Labels built in onGetInfoUpdated
		// always contain a space, and an empty name gives an empty string.
		return !denom.isEmpty() ? denom.substring(0, denom.indexOf(' ', 0)) : "";
	}

	private boolean isDispenseValueUsable(IntParameter dispenseValue)
	{
		// True when the field exists and has a non-empty name.
		return dispenseValue != null && !dispenseValue.getName().isEmpty();
	}

}
