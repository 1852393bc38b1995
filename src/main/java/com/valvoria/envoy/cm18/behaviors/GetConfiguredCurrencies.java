/*
 * Reads the identifier bank configurations from the machine and reports, for each country code,
 * whether its bank is enabled. Banks whose name equals "--" are skipped. Each other bank name is
 * turned into a country code by CM18Convert.getCountryCode and mapped to "YES" or "NO". The map is
 * wrapped in a CM18GetIdentifierBankConfigRsp that getResult returns after perform succeeds.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetIdentifierBankConfigRsp;
import com.valvoria.envoy.cashdrv.command.cm.GetIdentifierBankConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetIdentifierBankResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.HashMap;
import java.util.Map;

public class GetConfiguredCurrencies extends Cm18Behavior {

    private CM18GetIdentifierBankConfigRsp result;
    /**
     * Bank name of entries that are left out of the result.
     */
    private static final String DASHES = "--";

    public GetConfiguredCurrencies(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetIdentifierBankConfigCommand command = getCommand(CommandId.GET_IDENTIFIER_BANK_CONFIGS);
        // This local flag shadows the result field, so the field is written through this.result.
        boolean result = command != null;
        if (result) {
            GetIdentifierBankResponse response = execute(command);
            result = response != null;
            if (result) {
                Map<String, String> configuredCurrencies = new HashMap<>();
                // forEachOrdered keeps list order and put overwrites, so when two banks give the
                // same country code the later bank decides. For example, an enabled bank followed
                // by a disabled one with the same code gives "NO".
                response.getBanks().stream()
                        .filter(bank -> !DASHES.equals(bank.getBankName()))
                        .forEachOrdered((bank) -> {
                            String s = configuredCurrencies.put(CM18Convert.getCountryCode(bank.getBankName()).toString(), bank.isEnabled() ? "YES" : "NO");
                        });
                this.result = new CM18GetIdentifierBankConfigRsp(configuredCurrencies);
            }
        }

        return result;
    }

    public CM18GetIdentifierBankConfigRsp getResult() {
        return result;
    }
}
