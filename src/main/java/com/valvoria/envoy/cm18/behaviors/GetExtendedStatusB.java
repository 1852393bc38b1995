/*
 * Runs the same extended-status and identify sequence as its parent for a MachineCM18B. When the
 * reply is an ExtendedStatusResponseB, it also appends the escrow and deposit statuses to the
 * module list. The module list then holds modules first, then escrows, then deposits, each group
 * in reply order. perform and getResult are both overridden and use this class's own result field.
 * The parent is built with a null state.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CassetteStatus;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.CM18ModuleStatus;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.ExtendedStatusCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.ExtendedStatusResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.ExtendedStatusResponseB;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM18B;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.List;
import java.util.stream.Collectors;

public class GetExtendedStatusB extends GetExtendedStatus {
    /**
     * Hides the parent's private field of the same name. The overridden perform writes only this
     * one, so getResult must also be overridden to read it.
     */
    private CM18ExtendedStatusRsp result;
    /**
     * Typed as MachineCM18B, and used to build the IdentifyMachine step.
     */
    private MachineCM18B machine;

    public GetExtendedStatusB(MachineCM18B machine) {
        super(machine, null);
        this.machine = machine;
    }

    @Override
    public boolean perform() throws APICommandException {
        ExtendedStatusCommand command = getCommand(CommandId.EXTENDED_STATUS);
        boolean result = command != null;
        if (result) {
            ExtendedStatusResponse response = execute(command);
            result = response != null;
            if (result) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.name();
                List<CM18ModuleStatus> moduleStatusList = response.getModulesStatus().stream()
                        .map(CM18Convert::convertModuleStatus)
                        .collect(Collectors.toList());
                List<CM18CassetteStatus> cassetteStatusList = response.getCassettesStatus().stream()
                        .map(CM18Convert::convertCassetteStatus)
                        .collect(Collectors.toList());
                // Escrow and deposit entries are added only for the B reply type. Any other reply
                // gives a module list with plain module entries only.
                if (response instanceof ExtendedStatusResponseB) {
                    ExtendedStatusResponseB responseB = (ExtendedStatusResponseB) response;
                    // Escrows are appended before deposits, which fixes their positions after the
                    // module entries.
                    moduleStatusList.addAll(responseB.getEscrowsStatus().stream()
                            .map(CM18Convert::convertModuleStatusB)
                            .collect(Collectors.toList()));
                    moduleStatusList.addAll(responseB.getDepositsStatus().stream()
                            .map(CM18Convert::convertModuleStatusB)
                            .collect(Collectors.toList()));
                }
                // As in the parent: a failed identify step makes perform return false, and result
                // keeps its previous value.
                IdentifyMachine behavior = new IdentifyMachine(machine, null);
                result = behavior.perform();
                if (result) {
                    CM18GetSerialNumberRsp serialNumberRsp = behavior.getResult();
                    int serialNumberRspReplyCode = serialNumberRsp.getReplyCode();
                    // A BUSY code from the identify reply replaces the status code and description
                    // before the response is built.
                    if (ReplyCodeVal.BUSY.getValue() == serialNumberRspReplyCode) {
                        code = serialNumberRspReplyCode;
                        description = serialNumberRsp.getReplyDescription();
                    }
                    this.result = new CM18ExtendedStatusRsp(code, description, moduleStatusList, cassetteStatusList);
                }
            }
        }

        return result;
    }

    @Override
    public CM18ExtendedStatusRsp getResult() {
        return result;
    }
}
