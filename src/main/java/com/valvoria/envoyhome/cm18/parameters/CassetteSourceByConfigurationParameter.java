/*
 * An integer count tied to one cassette. It is named after the cassette's single denomination when
 * it has one, and after the cassette's configuration text otherwise.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

public class CassetteSourceByConfigurationParameter implements IntegerDeviceActionParameter {
    private CM18Cassette cassette;
    private Denomination denomination;
    private Integer value;

    public CassetteSourceByConfigurationParameter(CM18Cassette cassette) {
        this.cassette = cassette;
        // Only a present cassette with one denomination of one nation gets a denomination, taken
        // as the first in its MoneyGram; otherwise the field stays null.
        if (!cassette.isMultiDenom() && !cassette.isMultiNation() && !cassette.isMissing()) {
            denomination = cassette.getMoneyGram().getDenoms().get(0);
        }
        reset();
    }

    @Override
    public String getName() {
        String name = cassette.getConfig();
        if(denomination != null){
            name = denomination.toString();
        }
        return name;
    }

    @Override
    public String getInformation() {
        return null;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // Unlike reset, which sets zero, this stores null when given null.
        value = updatedValue;
    }

    @Override
    public void reset() {
        value = 0;
    }

    public Denomination getDenomination() {
        return denomination;
    }

    public CM18Cassette getCassette() {
        return cassette;
    }
}
