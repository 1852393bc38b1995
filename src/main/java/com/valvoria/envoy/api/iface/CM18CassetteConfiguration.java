/*
 * The base class for a cassette position's setup, holding the position letter, nation type and
 * optional currency and denomination. The constructor rejects positions outside A to L. A subclass
 * such as BucketCassetteConfiguration adds its own checks after this one.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

public abstract class CM18CassetteConfiguration extends APIObject
{
    private char cassettePosition;    
    private CM18CassetteNationType nationType;
    private CurrencyCode currencyCode;
    private Denomination denomination;
    
    /**
    *
    * @param cassettePosition Character representing the cassette position A - L
    */
   public CM18CassetteConfiguration(char cassettePosition, CM18CassetteNationType nationType, CurrencyCode currencyCode, Denomination denomination)
   {
       // The fields are set before the range check, but the exception leaves the constructor, so a
       // rejected object never reaches a caller.
       this.cassettePosition = cassettePosition;
       this.nationType = nationType;
       this.currencyCode = currencyCode;
       this.denomination = denomination;

       // The range is inclusive and uppercase: 'A' and 'L' pass, while 'M' and lowercase 'a' fail.
       if (cassettePosition < 'A' || cassettePosition > 'L')
       {
           throw new APICommandException(EnvoyError.BADPARAMETER, "Cassette position should be A - L.");
       }
   }
    
    public char getCassettePosition()
    {
        return this.cassettePosition;
    }

    public CM18CassetteNationType getNationType()
    {
        return this.nationType;
    }

    public CurrencyCode getCurrencyCode()
    {
        // Can be null, because bucket configurations pass none.
        return this.currencyCode;
    }

    public Denomination getDenomination()
    {
        return this.denomination;
    }
}
