package com.valvoria.envoy.fujitsu.strategies;

import com.valvoria.envoy.api.iface.IFujitsuDevice;

import java.io.Serializable;

/**
 * Serializable so a strategy can travel with the object that holds it.
 */
public interface BillDiagnosisDiffersStrategy extends Serializable {
    /**
     * Perform logic for when bill diagnosis data differs from what is saved in the database.
     * @param fujitsuDevice Fujitsu device
     * @return true if the strategy succeeded, false otherwise.
     */
    boolean perform(IFujitsuDevice fujitsuDevice);
}
