/*
 * Builds a per-cassette cash report for one side: perform sends GET_CASH_DATA with the session id
 * as the side, then getCM18CassetteData turns each driver Cassette into a CM18Cassette with
 * capacity, enabled flag and note contents. Contents come from one of two sources.
 * Multi-denomination and multi-nation cassettes each trigger a separate GetCassetteContents query.
 * Single-denomination cassettes use the note count already in the cash-data reply. These nested
 * queries run inside perform, so one perform can send several machine commands in sequence.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.enumtypes.CM18CassetteEnabled;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.GetCashDataCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.LinkedList;
import java.util.List;

public class GetCashData extends Cm18OperatorBehavior {

    /**
     * Kept here so the nested GetCassetteContents queries can be built on the same machine
     * instance passed to the superclass.
     */
    private MachineCM machine;
    private CM18CashDataResponse result;

    public GetCashData(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
        this.machine = machine;
    }

    /**
     * Package-private so GetCashDataB can reuse it on its CashDataResponseB; the returned list
     * keeps the order of the driver's cassettes.
     */
    List<CM18Cassette> getCM18CassetteData(CashDataResponse cashDrvResponse) {
        List<CM18Cassette> cm18Cassettes = new LinkedList<CM18Cassette>();
        for (Cassette cassette : cashDrvResponse.getCassettes()) {
            String moduleId = cassette.getModuleId();
            char id = cassette.getContainerId();
            // Total slots are free plus stored: free capacity 1800 with 200 notes gives maxCount
            // 2000.
            int  maxCount = cassette.getFreeCapacity() + cassette.getBanknotesNumber();
            CM18CassetteEnabled enabled = cassette.isEnabled() ? CM18CassetteEnabled.YES : CM18CassetteEnabled.NO;

            boolean isMultiDenom  = CM18Convert.isMultiDenom(moduleId);
            boolean isMultiNation = CM18Convert.isMultiNation(moduleId);
            CM18Cassette cassetteData = new CM18Cassette(moduleId, id, isMultiDenom, isMultiNation, enabled, maxCount);

            if (isMultiDenom || isMultiNation) {
                // Built with a null state; if its perform fails, the cassette is still listed,
                // just without merged contents.
                GetCassetteContents getContents = new GetCassetteContents(machine, null);
                getContents.setCassette(id);

                if (getContents.perform()) {
                    cassetteData.getMoneyGram().merge(getContents.getResult());
                }

            } else if (!CM18Convert.isMissing(moduleId)){
                if (CM18Convert.isSupportedConfig(moduleId)) {
                    cassetteData.getMoneyGram().add(CM18Convert.toDenom(moduleId), cassette.getBanknotesNumber());
                }
            }
            cm18Cassettes.add(cassetteData);
        }

        return cm18Cassettes;
    }

    public boolean perform() throws APICommandException {
        GetCashDataCommand command = (GetCashDataCommand) getCommand(CommandId.GET_CASH_DATA);
        boolean successful = (command != null);

        if (successful) {
            command.setSide(getSessionId());
            Response response = execute(command);
            successful = (response != null);

            if (successful) {
                ReplyCodeInfo rcInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCode = rcInfo.getReplyCode();
                int   machineRc = rcInfo.getMachineReplyCode();
                String desc = replyCode.name();
                List<CM18Cassette> cm18Cassettes = new LinkedList<CM18Cassette>();

                // Any other non-null response type yields an empty cassette list while perform
                // still returns true.
                if (response instanceof CashDataResponse) {
                    CashDataResponse cashDrvResponse = (CashDataResponse)response;
                    cm18Cassettes.addAll(getCM18CassetteData(cashDrvResponse));
                }

                result = new CM18CashDataResponse(machineRc, desc, cm18Cassettes);
            }
        }

        return successful;
    }

    public CM18CashDataResponse getResult() {
        return result;
    }
}
