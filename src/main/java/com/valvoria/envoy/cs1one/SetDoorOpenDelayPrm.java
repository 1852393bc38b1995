package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;

/**
 * The SetDoorOpenDelay parameters.
 */
@Deprecated
public class SetDoorOpenDelayPrm extends APIObject implements Serializable {
    /**
     * This is the maximum delay between opening the cassette door and the
     * automatically opening of the safe door.
     */
    public static final int MAXIMUM_OPEN_SAFE_DOOR_DELAY = 30;

    /**
     * Always within 0 to MAXIMUM_OPEN_SAFE_DOOR_DELAY inclusive; both bounds are enforced by the
     * constructor.
     */
    private int doorOpenDelay;
    
    /**
     * Construct a SetDoorOpenDelayPrm. 
     * @param doorOpenDelay The door open delay, from 0 to MAXIMUM_OPEN_SAFE_DOOR_DELAY. 
     */
    public SetDoorOpenDelayPrm(int doorOpenDelay) {
        if (doorOpenDelay < 0) {
            throw new IllegalArgumentException("Cannot set a negative door open delay.");
        }
        // The maximum itself is accepted: 30 passes and 31 throws.
        if (MAXIMUM_OPEN_SAFE_DOOR_DELAY < doorOpenDelay) {
            throw new IllegalArgumentException("Cannot set an excessive door open delay.");
        }
        this.doorOpenDelay = doorOpenDelay;
    }
    
    /**
     * @return The door open delay.
     */
    public int getDoorOpenDelay() {
        return this.doorOpenDelay;
    }
}
