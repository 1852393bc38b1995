/*
 * Builds a CM18 machine from the base cash module with the Cm2 reply-code manager, switched-off
 * cassette id 'I', and three extended-status modules and bank channel groups.
 */
package com.valvoria.envoy.cashdrv.machine;

import com.valvoria.envoy.cashdrv.Cm2ReplyCodeManager;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;

public class MachineCM18 extends MachineCM {

    public MachineCM18() {
        super(MachineTypeId.CM18, new Cm2ReplyCodeManager());
        getMachineSetup().setSwitchedOffCassetteId('I');
        getMachineSetup().setModulesNumberExtStatus(3);
        getMachineSetup().setBankChannelsGroupsNumber(3);
    }

}
