/*
 * Carries note counts by type as one MoneyGram, set once by the constructor and returned by its
 * getter; implementing Remote lets it travel over RMI.
 */
package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.APIObject;

import java.rmi.Remote;

/**
 * APIObject containing the note counts by type.
 */
@Deprecated
public class GetNoteCountsByTypeRsp extends APIObject implements Remote
{
	private MoneyGram moneyGram;

	/**
	 * Constructor.
	 */
	public GetNoteCountsByTypeRsp(MoneyGram moneyGram)
	{
		this.moneyGram = moneyGram;
	}

	public MoneyGram getNoteCountByType()
	{
		// Returns the stored reference itself, so a caller's changes reach this object.
		return moneyGram;
	}
}
