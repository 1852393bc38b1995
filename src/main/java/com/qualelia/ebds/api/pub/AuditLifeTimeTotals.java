/*
 * Six lifetime audit counters read by position from a list of integers; any counter the list does
 * not reach keeps Integer.MIN_VALUE.
 */
package com.qualelia.ebds.api.pub;

import java.util.List;

public class AuditLifeTimeTotals
{
	private int dataMap = Integer.MIN_VALUE;

	private int opHours = Integer.MIN_VALUE;

	private int motStart = Integer.MIN_VALUE;

	private int escrow = Integer.MIN_VALUE;

	private int recognized = Integer.MIN_VALUE;

	private int validated = Integer.MIN_VALUE;

	public AuditLifeTimeTotals()
	{

	}

	/**
	 * Index 0 fills dataMap and index 5 fills validated. A three-entry list sets dataMap, opHours
	 * and motStart only, and entries past index 5 are ignored.
	 */
	public AuditLifeTimeTotals(List<Integer> bytes)
	{
		if (bytes.size() > 0)
			this.dataMap = (int) bytes.get(0);
		if (bytes.size() > 1)
			this.opHours = bytes.get(1);
		if (bytes.size() > 2)
			this.motStart = (int) bytes.get(2);
		if (bytes.size() > 3)
			this.escrow = (int) bytes.get(3);
		if (bytes.size() > 4)
			this.recognized = (int) bytes.get(4);
		if (bytes.size() > 5)
			this.validated = (int) bytes.get(5);
	}

	public int getDataMap()
	{
		return dataMap;
	}

	public int getOpHours()
	{
		return opHours;
	}

	public int getMotStart()
	{
		return motStart;
	}

	public int getEscrow()
	{
		return escrow;
	}

	public int getRecognized()
	{
		return recognized;
	}

	public int getValidated()
	{
		return validated;
	}
}
