/*
 * Cassette configuration for a single currency. It passes the cassette number, nation type and
 * currency code to the parent and leaves the denomination null.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

public class SingleCurrencyCassetteConfiguration extends CM18CassetteConfiguration
{
	public SingleCurrencyCassetteConfiguration(final char pCassetteNumber, final CM18CassetteNationType pNationType, 
			final CurrencyCode pCurrencyCode)
	{
		super(pCassetteNumber, pNationType, pCurrencyCode, null);
		
		// The check runs after super because a constructor must call super first. A null currency
		// code or nation type then throws APICommandException with BADPARAMETER.
		if(pCurrencyCode == null ||  pNationType == null)
		{
			throw new APICommandException(EnvoyError.BADPARAMETER, "Parameters cannot be null");
		}
	}
}
