/*
 * Pairs a CS-1 One reply code with the currency the device reports as active, so one object
 * answers both the status and the current currency.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

@Deprecated
public class ActiveCurrencyRsp extends CommonRsp
{
    private CurrencyCode activeCurrency;
    
    public ActiveCurrencyRsp(CS1oneReplyCodes replyCode, CurrencyCode activeCurrency)
    {
        super(replyCode);
        this.activeCurrency = activeCurrency;
    }

    public CurrencyCode getActiveCurrency()
    {
        return activeCurrency;
    }

}
