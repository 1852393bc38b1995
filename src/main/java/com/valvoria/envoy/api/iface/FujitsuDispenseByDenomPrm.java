package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The FujitsuDispenseByDenomPrm is the API object constructed upon an
 * dispense denomination request.  The Object contains
 * a collection of denominations and their associated quantities to try to dispense.
 * <p/>
 * This API object is checked upon initialization.
 */
public class FujitsuDispenseByDenomPrm extends APIObject implements Serializable {

    private Map<Denomination, Integer> cassetteTypes = new HashMap<>();

    public FujitsuDispenseByDenomPrm(Map<Denomination, Integer> cassetteTypes) {
        if (cassetteTypes == null || cassetteTypes.isEmpty())
            throw new APICommandException(EnvoyError.BADPARAMETER, "Must provide valid denomination types.");

        for (Denomination d : cassetteTypes.keySet()) {
            if (d.getType() != MoneyType.BILL)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Must provide BILL denomination types.");
            // Only zero is rejected here; negative quantities pass this check.
            if (cassetteTypes.get(d) == 0)
                throw new APICommandException(EnvoyError.BADPARAMETER, "Must provide non-zero denomination quantities.");
        }
        // The map is copied so later changes by the caller do not affect this request.
        this.cassetteTypes = new HashMap<>(cassetteTypes);
    }

    public Integer getBillCount(Denomination d) {
        Integer ret = 0;
        if (cassetteTypes.containsKey(d))
            ret = cassetteTypes.get(d);
        return ret;
    }

    public Set<Denomination> getDenominations() {
        // The returned set is backed by the internal map.
        return cassetteTypes.keySet();
    }

}
