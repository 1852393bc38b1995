package com.valvoria.envoy.api.currency;

import java.io.Serializable;

/** Specifies generic media with an amount. */
public class GenericMedia extends Media implements Serializable {

    /** Format to display as a <code>String</code>.
     * Format: TypeName:Value/Divider  (i.e. BILL:1000/1000). */
    private static final String FORMAT_TO_STRING = "%s:%d/%d";

    /**
     * Creates a new <code>GenericMedia</code> from the provided parameters.
     * @param moneyType Type of the money media (bill, coin...).
     * @param value Monetary amount.
     * @param denominator Value divider (1000 means the value is in thousandth).
     */
    public GenericMedia(MoneyType moneyType, long value, long denominator){
        super(moneyType, value, denominator);
    }

    @Override
    public String toString() {
        return String.format(FORMAT_TO_STRING, this.getType().toString(), this.getValue(), this.getDenominator());
    }
}
