/*
 * Cassette configuration for a single denomination. It passes null for the nation type and the
 * currency code to the parent.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

public class SingleDenominationCassetteConfiguration extends CM18CassetteConfiguration
{
	public SingleDenominationCassetteConfiguration(final char pCassetteNumber, final Denomination pDenomination)
	{
		super(pCassetteNumber, null, null, pDenomination);
		
		// Checked after the super call; a null denomination throws APICommandException with
		// BADPARAMETER.
		if( pDenomination == null)
		{
			throw new APICommandException(EnvoyError.BADPARAMETER, "Parameters cannot be null");
		}
	}
}
