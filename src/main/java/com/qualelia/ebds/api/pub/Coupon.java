package com.qualelia.ebds.api.pub;

/**
 * Both fields are set only in the constructor and have no setters, so a Coupon never changes.
 */
public class Coupon
{
	private int _ownerID;

	private double _value;

	/**
	 * Instantiates a new coupon object.
	 */
	public Coupon(int ownerID, double value)
	{
		this._ownerID = ownerID;
		this._value = value;
	}

	/**
	 * This property retrieves the owner ID of a coupon.
	 */
	public int getOwnerId()
	{
		return _ownerID;
	}

	/**
	 * This property retrieves the value of a coupon.
	 */
	public double getValue()
	{
		return _value;
	}
}
