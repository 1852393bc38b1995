package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * The SetActiveCurrency parameters.
 */
@Deprecated
public class SetActiveCurrencyPrm extends APIObject implements Serializable {
	/**
	 * Never null after construction, because the constructor rejects null.
	 */
	private CurrencyCode activeCurrency;

	/**
	 * Construct a SetActiveCurrencyPrm.
	 * @param activeCurrency The new active currency.
	 */
	public SetActiveCurrencyPrm(CurrencyCode activeCurrency) {
		// Rejected here so that a null currency fails at construction time.
		if (activeCurrency == null) {
			throw new IllegalArgumentException("Cannot set a currency as active with a null code.");
		}
		this.activeCurrency = activeCurrency;
	}
	
	/**
	 * @return The active currency.
	 */
	public CurrencyCode getActiveCurrency() {
		return this.activeCurrency;
	}
}
