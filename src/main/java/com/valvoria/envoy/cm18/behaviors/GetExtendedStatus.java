/*
 * Reads the extended status of the machine's modules and cassettes and converts each entry to an
 * API status object. It then runs IdentifyMachine as a second request, and builds the result only
 * when both requests succeed. If the identify reply code equals the numeric value of BUSY, that
 * code and its description replace the ones from the status reply, so a busy machine is reported
 * as busy. getResult returns the combined response.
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
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.List;
import java.util.stream.Collectors;

public class GetExtendedStatus extends Cm18Behavior {

    private CM18ExtendedStatusRsp result;
    /**
     * Kept so perform can build the IdentifyMachine behavior for the same machine.
     */
    private MachineCM machine;
    public GetExtendedStatus(MachineCM machine, Cm18State state) {
        super(machine, state);
        this.machine = machine;
    }

    @Override
    public boolean perform() throws APICommandException {
        ExtendedStatusCommand command = getCommand(CommandId.EXTENDED_STATUS);
        boolean result = command != null;
        if(result) {
            ExtendedStatusResponse response = execute(command);
            result = response != null;
            if(result) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                // The description is the enum constant name, while code is the raw machine value.
                // The BUSY check below may replace both.
                String description = replyCodeVal.name();
                // Both lists keep the order of the reply, with one converted entry per module or
                // cassette.
                List<CM18ModuleStatus> moduleStatusList = response.getModulesStatus().stream()
                        .map(CM18Convert::convertModuleStatus)
                        .collect(Collectors.toList());
                List<CM18CassetteStatus> cassetteStatusList = response.getCassettesStatus().stream()
                        .map(CM18Convert::convertCassetteStatus)
                        .collect(Collectors.toList());
                // Created with a null state. Its outcome becomes the return value, so a failed
                // identify step returns false even though the status reply was received, and
                // result is not updated.
                IdentifyMachine behavior = new IdentifyMachine(machine, null);
                result = behavior.perform();
                if(result) {
                    CM18GetSerialNumberRsp serialNumberRsp = behavior.getResult();
                    int serialNumberRspReplyCode = serialNumberRsp.getReplyCode();
                    // The BUSY constant's numeric value is compared with the raw reply code. Any
                    // other identify code leaves the status reply's code and description in place.
                    if(ReplyCodeVal.BUSY.getValue() == serialNumberRspReplyCode) {
                        code = serialNumberRspReplyCode;
                        description = serialNumberRsp.getReplyDescription();
                    }
                    this.result = new CM18ExtendedStatusRsp(code, description, moduleStatusList, cassetteStatusList);
                }
            }
        }

        return result;
    }

    public CM18ExtendedStatusRsp getResult() {
        return result;
    }
}
