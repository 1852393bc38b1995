/*
 * Requests the complete firmware suite from the machine and stores the machine reply code, the
 * reply-code name and the suite name in a FirmwareSuiteVersionsRsp. perform returns false when no
 * command is available or no reply arrives. In both cases result keeps its previous value, which
 * is null if perform has never succeeded.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetFirmwareCompleteSuiteCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetFirmwareCompleteSuiteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.FirmwareSuiteVersionsRsp;

public class GetFirmwareVersions extends Cm18Behavior {

    private FirmwareSuiteVersionsRsp result;

    public GetFirmwareVersions(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        GetFirmwareCompleteSuiteCommand command = getCommand(CommandId.GET_FIRMWARE_COMPLETE_SUITE);
        // A null command from getCommand skips the request entirely and is reported only through
        // the false return.
        boolean result = command != null;
        if(result) {
            GetFirmwareCompleteSuiteResponse response = execute(command);
            result = response != null;
            if(result) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                // name() gives the constant identifier of the reply code, which becomes the
                // description text.
                String description = replyCodeVal.name();
                // Only the suite name is taken from the reply. No per-component versions are
                // copied.
                String suiteName = response.getSuiteName();
                this.result = new FirmwareSuiteVersionsRsp(code, description, suiteName);
            }
        }

        return result;
    }

    public FirmwareSuiteVersionsRsp getResult() {
        return result;
    }
}
