/*
 * Builds a CM18B machine, which has a deposit bag module in addition to the base command set. The
 * constructor uses the Cm3 reply-code manager and registers rules for bag door, barcode, switch
 * status, escrow deposit, transfer and bag-fill commands. It then adds a DEPOSIT module to the
 * setup so that module-based rule checks in getNewCommand can match it.
 */
package com.valvoria.envoy.cashdrv.machine;

import com.valvoria.envoy.cashdrv.Cm3ReplyCodeManager;
import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.command.cm.DepositCassetteEscrowCommand;
import com.valvoria.envoy.cashdrv.command.cm.DepositEscrowCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetBagAlmostFullCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetBagFullAmountCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetBarcodeBagCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetStatusSwitchesBagCommand;
import com.valvoria.envoy.cashdrv.command.cm.OpenEscrowCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetBagAlmostFullCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetBagFullAmountCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetBarcodeBagCommand;
import com.valvoria.envoy.cashdrv.command.cm.TemporaryBagOpenDoorCommand;
import com.valvoria.envoy.cashdrv.command.cm.TransferCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;

/* Machine object with an additional deposit module */
public class MachineCM18B extends MachineCM {

    public MachineCM18B() {
        super(MachineTypeId.CM18B, new Cm3ReplyCodeManager());
        // These run after super() has filled the base table, so they extend it; each still builds
        // a command only when one of its rules accepts the setup's firmware version and modules.
        addCommandRules(CommandId.TEMPORARY_BAG_OPEN_DOOR, TemporaryBagOpenDoorCommand.getRules());
        addCommandRules(CommandId.SET_BARCODE_BAG, SetBarcodeBagCommand.getRules());
        addCommandRules(CommandId.GET_BARCODE_BAG, GetBarcodeBagCommand.getRules());
        addCommandRules(CommandId.GET_STATUS_SWITCHES_BAG, GetStatusSwitchesBagCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_ESCROW, DepositEscrowCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_CASSETTE_ESCROW, DepositCassetteEscrowCommand.getRules());
        addCommandRules(CommandId.OPEN_ESCROW, OpenEscrowCommand.getRules());
        addCommandRules(CommandId.TRANSFER, TransferCommand.getRules());
        addCommandRules(CommandId.GET_BAG_ALMOST_FULL, GetBagAlmostFullCommand.getRules());
        addCommandRules(CommandId.SET_BAG_ALMOST_FULL, SetBagAlmostFullCommand.getRules());
        addCommandRules(CommandId.GET_BAG_FULL_AMOUNT, GetBagFullAmountCommand.getRules());
        addCommandRules(CommandId.SET_BAG_FULL_AMOUNT, SetBagFullAmountCommand.getRules());

        // Added once here; config later skips an equal module instead of duplicating it, but
        // setMachineSetup replaces the setup and drops it.
        getMachineSetup().getAdditionalModules().add(new HwModule(HwModuleTypeId.DEPOSIT));
    }

}
