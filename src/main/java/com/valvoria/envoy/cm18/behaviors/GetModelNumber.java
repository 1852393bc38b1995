/*
 * Identifies the machine model from two requests sent in order: first the advance unit id, then
 * the model number. The CM type name from the first reply and the model number from the second are
 * passed together to Model.byUnitIdAndAdvancedUnitId. The boolean result reflects only the second
 * request. A failed first request is not reported and simply leaves the advance unit id as an
 * empty string.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18FetchModelNumberRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetAdvanceUnitIdCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetModelNumberCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.GetAdvanceUnitIdResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.GetModelNumberResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.Model;

public class GetModelNumber extends Cm18Behavior {

    private CM18FetchModelNumberRsp result;

    public GetModelNumber(MachineCM machine, Cm18State state) {
        super(machine, state);
    }

    @Override
    public boolean perform() throws APICommandException {
        // Stays empty when the advance unit id command or its reply is missing, and that empty
        // value is still passed to the model lookup.
        String advancedUnitId = "";
        String unitId = "";
        GetAdvanceUnitIdCommand auiCmd = getCommand(CommandId.ADVANCE_UNIT_ID);
        boolean result = auiCmd != null;
        if (result) {
            GetAdvanceUnitIdResponse auiResponse = execute(auiCmd);
            result = auiResponse != null;
            if (result) {
                advancedUnitId = auiResponse.getAdvanceUnitIdData().getCmTypeName();
            }
        }

        // The earlier success flag is overwritten here, so the return value depends only on the
        // model number request.
        GetModelNumberCommand command = getCommand(CommandId.GET_MODEL_NUMBER);
        result = command != null;
        if(result) {
            GetModelNumberResponse response = execute(command);
            result = response != null;
            if(result) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.name();
                // The model number and the advance unit id together select the Model, so the same
                // model number can resolve differently depending on the first reply.
                unitId = response.getModelNumber();
                this.result = new CM18FetchModelNumberRsp(code, description, Model.byUnitIdAndAdvancedUnitId(unitId, advancedUnitId));
            }
        }

        return result;
    }

    public CM18FetchModelNumberRsp getResult() {
        return result;
    }
}
