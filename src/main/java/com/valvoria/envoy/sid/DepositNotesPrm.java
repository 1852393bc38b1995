package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * APIObject with the parameters to make deposit operation.
 */
@Deprecated
public class DepositNotesPrm extends APIObject implements Serializable
{
	/**
	 * Message reused for the only rejection this class makes, a null currency code.
	 */
	private static final String MSG_INVALID_PARAM_CURRENCY_CODE = "An invalid currency code was specified.";

	private CurrencyCode currencyCode;

	/**
	 * Obtains the currency code.
	 * 
	 * @return the currency specified together with the deposit parameters.
	 */
	public CurrencyCode getCurrencyCode()
	{
		return currencyCode;
	}

	/**
	 * Modifies the currency of the session parameters.
	 * 
	 * @param currencyCode
	 *            the currency to set
	 * @throws APICommandException if currency is null.
	 */
	public void setCurrencyCode(CurrencyCode currencyCode) throws APICommandException
	{
		// Null is rejected here, so once set the field never returns to null; before any set call
		// the getter still returns null.
		if (currencyCode == null)
		{
			throw new APICommandException(EnvoyError.BADPARAMETER, MSG_INVALID_PARAM_CURRENCY_CODE);
		}

		this.currencyCode = currencyCode;
	}
}
