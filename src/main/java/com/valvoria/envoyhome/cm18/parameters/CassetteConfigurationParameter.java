/*
 * A single choice listing possible cassette configurations. For every currency code it adds one
 * option per nation type, then, when that code is supported, its bill denominations in list order.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoyhome.listeners.DeviceActionParameterChangedListener;

public class CassetteConfigurationParameter extends SingleChoiceImpl {
    private String configuration;
    private DeviceActionParameterChangedListener changedListener;

    public CassetteConfigurationParameter() {
        for (CurrencyCode currencyCode : CurrencyCode.values()) {
            for (CM18CassetteNationType nationType : CM18CassetteNationType.values()) {
                // With two nation types, each code contributes two options of the form code,
                // space, type.
                addOption(currencyCode.toString() + " " + nationType.toString());
            }
            if (CurrencyCode.isSupported(currencyCode.toString())) {
                currencyCode.getCurrency().getFullDenomList()
                        .stream()
                        .filter(denomination -> denomination.getType() == MoneyType.BILL)
                        .forEachOrdered(denomination -> addOption(denomination.toString()));
            }
        }
        // The code-and-type options are never empty, so the blank selection left by reset matches
        // only if a denomination's text is empty; otherwise getValue gives -1.
        reset();
    }

    @Override
    public String getName() {
        return "Configuration";
    }
}
