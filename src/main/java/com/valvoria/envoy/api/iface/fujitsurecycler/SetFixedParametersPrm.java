package com.valvoria.envoy.api.iface.fujitsurecycler;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class wraps Fuji parameters for the setFixedParameters API call.
 */
public class SetFixedParametersPrm extends APIObject implements Serializable {
    private HashMap<String, ArrayList<Denomination>> selectedDenominations;

    /**
     * Creates a new SetFixedParametersPrm object with the provided denominations.
     *
     * @param newSelectedDenominations   Selected denominations
     */
    public SetFixedParametersPrm(HashMap<String, ArrayList<Denomination>> newSelectedDenominations) {
        // A null argument becomes an empty map, so the field is never null.
        this.selectedDenominations = (newSelectedDenominations == null) ? new HashMap<String, ArrayList<Denomination>>() : newSelectedDenominations;
    }

    /**
     * Creates a new SetFixedParametersPrm object with no additional denominations.
     */
    public SetFixedParametersPrm() {
        this(new HashMap<String, ArrayList<Denomination>>());
    }

    /**
     * Returns a copy of the selected denominations.
     *
     * @return  A copy of the selected denominations
     */
    public HashMap<String, ArrayList<Denomination>> getSelectedDenominations() {
        // This is a shallow copy: adding or removing keys does not touch the stored map, but the
        // ArrayList values are shared with it.
        return new HashMap<String, ArrayList<Denomination>>(selectedDenominations);
    }
}
