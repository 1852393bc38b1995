/*
 * Multi-select list of denomination codes that is rebuilt on demand. The codes come from a
 * DenominationCodeRsp, each is labelled with currency and value from a BanknoteInfoRsp, and an
 * Unknown entry can follow them.
 */
package com.valvoria.envoyhome.hitachi.parameters;

import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.DenominationCodeRsp;
import com.valvoria.envoyhome.views.MultiSelectView;

public class CassetteDenomCode extends MultiSelectView {
    private String name;
    private boolean addUnknownOption;

    public CassetteDenomCode (String name, boolean addUnknownOption){
        reset();
        this.name = name;
        this.addUnknownOption = addUnknownOption;
    }

    @Override
    public String getName() {
        return name;
    }

    public void refreshDenoms(BanknoteInfoRsp banknoteInfoRsp, DenominationCodeRsp denominationCodeRsp){
        // The selection is reset and the old options are cleared first, so repeated refreshes do
        // not pile up duplicate entries.
        reset();
        clearOptionsList();
        for (Integer denomCodeKey : denominationCodeRsp.getDenominationCodes().keySet()){
            // Each label joins code, currency and value with spaces. For example, code 5 with
            // currency EUR and value 10 gives "5 EUR 10". The order follows the map's keySet
            // iteration.
            addOption(denomCodeKey+" "+banknoteInfoRsp.getCurrencyCode(denomCodeKey)+" "+banknoteInfoRsp.getValue(denomCodeKey));
        }
        // When enabled, Unknown is always added last, after every reported code.
        if (addUnknownOption){
            addOption("Unknown");
        }
    }
}
