package com.valvoria.envoy.api.iface;

import java.util.HashMap;
import java.util.Map;

/**
 * Currencies configured in the identifier banks, country code to "YES" or "NO" for enabled.
 */
public class CM18GetIdentifierBankConfigRsp extends APIObject {

    private final HashMap<String, String> currencies;

    public CM18GetIdentifierBankConfigRsp(Map<String, String> currencies) {
        this.currencies = new HashMap<>(currencies);
    }

    public Map<String, String> getCurrencies() {
        return currencies;
    }
}
