/*
 * Holds fourteen audit counters taken by position from a list of integers. Each counter stays at
 * Integer.MIN_VALUE until the list supplies it, and with no setters the values are fixed after
 * construction.
 */
package com.qualelia.ebds.api.pub;

import java.util.List;

public class AuditQP
{
	/**
	 * Integer.MIN_VALUE here and in every field below marks a counter that the constructor's list
	 * never reached.
	 */
	private int last100 = Integer.MIN_VALUE;

	private int motorStarts = Integer.MIN_VALUE;

	private int docsStacked = Integer.MIN_VALUE;

	private int docsEscrow = Integer.MIN_VALUE;

	private int docsRecognition = Integer.MIN_VALUE;

	private int docsValidated = Integer.MIN_VALUE;

	private int docsRecReject = Integer.MIN_VALUE;

	private int docsSecReject = Integer.MIN_VALUE;

	private int docsOrientReject = Integer.MIN_VALUE;

	private int docsDisabledReject = Integer.MIN_VALUE;

	private int docsFFReject = Integer.MIN_VALUE;

	private int docsWhileDisabled = Integer.MIN_VALUE;

	private int docsHostReject = Integer.MIN_VALUE;

	private int docsBarcode = Integer.MIN_VALUE;

	public AuditQP()
	{

	}

	/**
	 * Position 0 goes to last100 and position 13 to docsBarcode, in declaration order. With an
	 * empty list every counter stays at Integer.MIN_VALUE; with 6 entries, last100 through
	 * docsValidated are set and docsRecReject onward are not. Entries after index 13 are ignored,
	 * and a null entry in range throws NullPointerException on unboxing.
	 */
	public AuditQP(List<Integer> bytes)
	{
		if (bytes.size() > 0)
			this.last100 = (int) bytes.get(0);
		if (bytes.size() > 1)
			this.motorStarts = (int) bytes.get(1);
		if (bytes.size() > 2)
			this.docsStacked = (int) bytes.get(2);
		if (bytes.size() > 3)
			this.docsEscrow = (int) bytes.get(3);
		if (bytes.size() > 4)
			this.docsRecognition = (int) bytes.get(4);
		if (bytes.size() > 5)
			this.docsValidated = (int) bytes.get(5);
		if (bytes.size() > 6)
			this.docsRecReject = (int) bytes.get(6);
		if (bytes.size() > 7)
			this.docsSecReject = (int) bytes.get(7);
		if (bytes.size() > 8)
			this.docsOrientReject = (int) bytes.get(8);
		if (bytes.size() > 9)
			this.docsDisabledReject = (int) bytes.get(9);
		if (bytes.size() > 10)
			this.docsFFReject = (int) bytes.get(10);
		if (bytes.size() > 11)
			this.docsWhileDisabled = (int) bytes.get(11);
		if (bytes.size() > 12)
			this.docsHostReject  = (int) bytes.get(12);
		if (bytes.size() > 13)
			this.docsBarcode = (int) bytes.get(13);
	}

	/**
	 * Returned unchanged, so Integer.MIN_VALUE must be read as absent rather than as a count.
	 */
	public int getLast100()
	{
		return last100;
	}

	public int getMotorStarts()
	{
		return motorStarts;
	}

	public int getDocsStacked()
	{
		return docsStacked;
	}

	public int getDocsEscrow()
	{
		return docsEscrow;
	}

	public int getDocsRecognition()
	{
		return docsRecognition;
	}

	public int getDocsValidated()
	{
		return docsValidated;
	}

	public int getDocsRecReject()
	{
		return docsRecReject;
	}

	public int getDocsSecReject()
	{
		return docsSecReject;
	}

	public int getDocsOrientReject()
	{
		return docsOrientReject;
	}

	public int getDocsDisabledReject()
	{
		return docsDisabledReject;
	}

	public int getDocsFFReject()
	{
		return docsFFReject;
	}

	public int getDocsWhileDisabled()
	{
		return docsWhileDisabled;
	}

	public int getDocsHostReject()
	{
		return docsHostReject;
	}

	public int getDocsBarcode()
	{
		return docsBarcode;
	}
}
