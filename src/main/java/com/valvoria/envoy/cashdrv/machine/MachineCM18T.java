/*
 * Builds a CM18T machine as the base cash module with the Cm3 reply-code manager and no extra
 * command rules.
 */
package com.valvoria.envoy.cashdrv.machine;

import com.valvoria.envoy.cashdrv.Cm3ReplyCodeManager;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;

public class MachineCM18T extends MachineCM {

    public MachineCM18T() {
        super(MachineTypeId.CM18T, new Cm3ReplyCodeManager());
    }
}
