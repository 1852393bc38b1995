/*
 * Carries eighteen performance audit counters, filled by position from a list of integers. Each
 * counter starts at Integer.MIN_VALUE, so a caller can tell a counter the list did not reach from
 * a real zero count. The class has no setters, so its values are fixed once it is constructed.
 */
package com.qualelia.ebds.api.pub;

import java.util.List;

public class AuditPerformance
{
	/**
	 * Integer.MIN_VALUE is the not-supplied marker shared by every counter field here. It stays if
	 * the no-argument constructor is used or the list is too short.
	 */
	private int CC0Rejects = Integer.MIN_VALUE;

	private int CC1Rejects = Integer.MIN_VALUE;

	private int jams = Integer.MIN_VALUE;

	private int jamRecovery = Integer.MIN_VALUE;

	private int jamReject = Integer.MIN_VALUE;

	private int jamStacker = Integer.MIN_VALUE;

	private int jamNotRecovery = Integer.MIN_VALUE;

	private int outOfService = Integer.MIN_VALUE;

	private int outOfOrder = Integer.MIN_VALUE;

	private int operatingHours = Integer.MIN_VALUE;

	private int docTooLong = Integer.MIN_VALUE;

	private int docTease = Integer.MIN_VALUE;

	private int failedReachEscrow = Integer.MIN_VALUE;

	private int calibrations = Integer.MIN_VALUE;

	private int resets = Integer.MIN_VALUE;

	private int downloads = Integer.MIN_VALUE;

	private int cassetteFull = Integer.MIN_VALUE;

	private int cassetteRemoved = Integer.MIN_VALUE;

	public AuditPerformance()
	{

	}

	/**
	 * Index i fills the i-th declared counter, from CC0Rejects at 0 to cassetteRemoved at 17. A
	 * list of 10 sets CC0Rejects through operatingHours and leaves the last eight at
	 * Integer.MIN_VALUE, and entries past index 17 are ignored. A null list throws
	 * NullPointerException, as does a null entry within the first eighteen when it is unboxed.
	 */
	public AuditPerformance(List<Integer> bytes)
	{
		if (bytes.size() > 0)
			this.CC0Rejects = ((int) bytes.get(0));
		if (bytes.size() > 1)
			this.CC1Rejects = ((int) bytes.get(1));
		if (bytes.size() > 2)
			this.jams = ((int) bytes.get(2));
		if (bytes.size() > 3)
			this.jamRecovery = ((int) bytes.get(3));
		if (bytes.size() > 4)
			this.jamReject = ((int) bytes.get(4));
		if (bytes.size() > 5)
			this.jamStacker = ((int) bytes.get(5));
		if (bytes.size() > 6)
			this.jamNotRecovery = ((int) bytes.get(6));
		if (bytes.size() > 7)
			this.outOfService = ((int) bytes.get(7));
		if (bytes.size() > 8)
			this.outOfOrder = ((int) bytes.get(8));
		if (bytes.size() > 9)
			this.operatingHours = ((int) bytes.get(9));
		if (bytes.size() > 10)
			this.docTooLong = ((int) bytes.get(10));
		if (bytes.size() > 11)
			this.docTease = ((int) bytes.get(11));
		if (bytes.size() > 12)
			this.failedReachEscrow = ((int) bytes.get(12));
		if (bytes.size() > 13)
			this.calibrations = ((int) bytes.get(13));
		if (bytes.size() > 14)
			this.resets = ((int) bytes.get(14));
		if (bytes.size() > 15)
			this.downloads = ((int) bytes.get(15));
		if (bytes.size() > 16)
			this.cassetteFull = ((int) bytes.get(16));
		if (bytes.size() > 17)
			this.cassetteRemoved = ((int) bytes.get(17));
	}

	/**
	 * Getters return the stored value as is, so callers must check for Integer.MIN_VALUE before
	 * treating a counter as a count.
	 */
	public int getCC0Rejects()
	{
		return CC0Rejects;
	}

	public int getCC1Rejects()
	{
		return CC1Rejects;
	}

	public int getJams()
	{
		return jams;
	}

	public int getJamRecovery()
	{
		return jamRecovery;
	}

	public int getJamReject()
	{
		return jamReject;
	}

	public int getJamStacker()
	{
		return jamStacker;
	}

	public int getJamNotRecovery()
	{
		return jamNotRecovery;
	}

	public int getOutOfService()
	{
		return outOfService;
	}

	public int getOutOfOrder()
	{
		return outOfOrder;
	}

	public int getOperatingHours()
	{
		return operatingHours;
	}

	public int getDocTooLong()
	{
		return docTooLong;
	}

	public int getDocTease()
	{
		return docTease;
	}

	public int getFailedReachEscrow()
	{
		return failedReachEscrow;
	}

	public int getCalibrations()
	{
		return calibrations;
	}

	public int getResets()
	{
		return resets;
	}

	public int getDownloads()
	{
		return downloads;
	}

	public int getCassetteFull()
	{
		return cassetteFull;
	}

	public int getCassetteRemoved()
	{
		return cassetteRemoved;
	}
}
