/*
 * Carries the bag full amount reply in the cash data response shape.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedList;

public class CM18BGetBagFullAmountRsp extends CM18CashDataResponse
{
	private int bagFullAmount;
	
	public CM18BGetBagFullAmountRsp(int replyCode, String replyCodeDesc, int bagFullAmount)
	{
		// Passing an empty cassette list makes getCassettes empty and getDepositCount zero.
		super(replyCode, replyCodeDesc, new LinkedList<CM18Cassette>());
		this.bagFullAmount = bagFullAmount;
	}
	
	public int getBagFullAmount()
	{
		return this.bagFullAmount;
	}
}
