/*
 * Holds five flags recording whether each lane exists, set once in the constructor and read back
 * by matching accessors. There are no setters and no validation, so any combination, including all
 * false, is accepted.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

public class HardwareConfigPrm extends APIObject implements Serializable {
    private boolean lane1Exists;
    private boolean lane2Exists;
    private boolean lane3Exists;
    private boolean lane4Exists;
    private boolean lane5Exists;

    /**
     * Arguments are taken in lane order, 1 to 5.
     */
    public HardwareConfigPrm(boolean lane1Exists, boolean lane2Exists, boolean lane3Exists, boolean lane4Exists, boolean lane5Exists) {
        this.lane1Exists = lane1Exists;
        this.lane2Exists = lane2Exists;
        this.lane3Exists = lane3Exists;
        this.lane4Exists = lane4Exists;
        this.lane5Exists = lane5Exists;
    }

    public boolean lane1Exists() {
        return lane1Exists;
    }

    public boolean lane2Exists() {
        return lane2Exists;
    }

    public boolean lane3Exists() {
        return lane3Exists;
    }

    public boolean lane4Exists() {
        return lane4Exists;
    }

    public boolean lane5Exists() {
        return lane5Exists;
    }

}
