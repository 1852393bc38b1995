/*
 * Fetches cash data from the machine for the session's side and packs it into a CM18B cash data
 * response holding cassettes, escrow modules and deposit modules. For each escrow and deposit
 * module, a separate cassette contents query runs against that module's container id, and any
 * notes it returns are attached to the module. Call perform first: getResult returns the response
 * stored by the last perform that got a reply, and null before that.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataResponse;
import com.valvoria.envoy.api.iface.CM18BDepositModule;
import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.GetCashDataCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponseB;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Reuses the inherited command lookup, execution and cassette conversion, and adds the escrow and
 * deposit module handling.
 */
public class GetCashDataB extends GetCashData {

    private MachineCM machine;
    /**
     * Set only when a response arrives. A call that gets no response leaves the previous value in
     * place.
     */
    private CM18BCashDataResponse result;

    public GetCashDataB(MachineCM machine, char sessionId) {
        super(machine, sessionId, null);
        // Kept here as well because the module helpers build their cassette queries against this
        // machine.
        this.machine = machine;
     }

    /**
     * Converts modules in reply order and renders the enabled flag as 'Y' or 'N'. Each module
     * costs one extra cassette query; if that query fails, the module is still added, just without
     * notes.
     */
    private List<CM18BEscrowModule> getCM18BEscrowModules(CashDataResponseB cashDrvResponseB) {
        List<CM18BEscrowModule> cm18BEscrowModules = new ArrayList<CM18BEscrowModule>();
        for (EscrowModule em : cashDrvResponseB.getEscrowModules()) {
            CM18BEscrowModule cm18bEM = new CM18BEscrowModule(
                                            em.getModuleId(),
                                            em.getBanknotesNumber(),
                                            em.getFreeCapacity(),
                                            em.getContainerId(),
                                            em.isEnabled() ? 'Y' : 'N');

            // A fresh query object per module, so notes from one container cannot carry over to
            // the next.
            GetCassetteContents gcc = new GetCassetteContents(machine, null);
            // The module's container id selects the cassette to query.
            gcc.setCassette(em.getContainerId());
            if (gcc.perform()) {
                cm18bEM.setNotes(gcc.getNotes());
            }

            cm18BEscrowModules.add(cm18bEM);

        }
        return cm18BEscrowModules;
    }

    /**
     * Follows the same pattern as the escrow conversion: one cassette query per module, and the
     * module is kept even when that query fails.
     */
    private List<CM18BDepositModule> getCM18BDepositModules(CashDataResponseB cashDrvResponseB) {
        List<CM18BDepositModule> cm18BDepositModules = new ArrayList<CM18BDepositModule>();
        for (DepositModule dm : cashDrvResponseB.getDepositModules()) {
            CM18BDepositModule cm18bDM = new CM18BDepositModule(
                                            dm.getModuleId(),
                                            dm.getBanknotesNumber(),
                                            dm.getFreeCapacity(),
                                            dm.getContainerId(),
                                            dm.isEnabled() ? 'Y' : 'N');

            GetCassetteContents gcc = new GetCassetteContents(machine, null);
            // Uses the module's container id as the cassette.
            gcc.setCassette(dm.getContainerId());
            if (gcc.perform()) {
                cm18bDM.setNotes(gcc.getNotes());
            }

            cm18BDepositModules.add(cm18bDM);

        }
        return cm18BDepositModules;
    }

    public boolean perform() throws APICommandException {
        // If no command is available for this id, perform returns false and sends nothing.
        GetCashDataCommand command = (GetCashDataCommand) getCommand(CommandId.GET_CASH_DATA);
        boolean successful = (command != null);

        if (successful) {
            command.setSide(getSessionId());
            Response response = execute(command);
            // A null response means failure, and result keeps whatever an earlier call stored.
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo rcInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = rcInfo.getReplyCode();
                int   machineRc = rcInfo.getMachineReplyCode();
                // The description is the reply code's enum constant name.
                String desc = replyCode.name();
                // The lists start empty, so a reply of another response type still yields a result
                // with the reply code and no cassettes or modules.
                List<CM18Cassette> cm18Cassettes = new LinkedList<CM18Cassette>();
                List<CM18BEscrowModule> cm18BEscrowModules = new LinkedList<CM18BEscrowModule>();
                List<CM18BDepositModule> cm18BDepositModules = new LinkedList<CM18BDepositModule>();

                if (response instanceof CashDataResponseB) {
                    CashDataResponseB cashDrvResponseB = (CashDataResponseB)response;
                    cm18Cassettes.addAll(getCM18CassetteData(cashDrvResponseB));
                    cm18BEscrowModules.addAll(getCM18BEscrowModules(cashDrvResponseB));
                    cm18BDepositModules.addAll(getCM18BDepositModules(cashDrvResponseB));
                }

                // The return value shows only that a response arrived. The reply code is not
                // checked here; it is passed to the caller inside the result.
                result = new CM18BCashDataResponse(machineRc, desc, cm18Cassettes, cm18BEscrowModules, cm18BDepositModules);
            }
        }

        return successful;
    }

    /**
     * Narrows the inherited return type to the CM18B response.
     */
    @Override
    public CM18BCashDataResponse getResult() {
        return result;
    }

 }
