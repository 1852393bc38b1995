/*
 * Sends a cassette initialization request for one operator side and captures the machine's reply.
 * The caller sets the cassette id, then calls perform. perform fills the INIT_CASSETTE command
 * with the session side, machine setup and cassette id and executes it. It then copies the reply
 * code, description, returned cassette id and message into an InitializeCassetteResult that
 * getResult returns.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.InitCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.InitCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.results.InitializeCassetteResult;

public class InitializeCassette extends Cm18OperatorBehavior {
    
    /**
     * Holds the char value zero if setCassetteId is not called before perform.
     */
    private char cassetteId;
    private InitializeCassetteResult result;

    public InitializeCassette(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
    }

    public void setCassetteId(char cassetteId) {
        this.cassetteId = cassetteId;
    }

    @Override
    public boolean perform() throws APICommandException {
        InitCassetteCommand command =  (InitCassetteCommand) getCommand(CommandId.INIT_CASSETTE);
        boolean successful = command != null;
        if (successful) {
            // The session id given to the constructor is sent as the command's side.
            command.setSide(getSessionId());
            command.setMachineSetup(getMachineSetup());
            command.setCassetteId(cassetteId);
            InitCassetteResponse response = (InitCassetteResponse) execute(command);
            successful = response != null;
            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                result = new InitializeCassetteResult();
                result.setReplyCode(replyCodeInfo.getMachineReplyCode());
                result.setReplyDescription(replyCodeVal.toString());
                // The stored cassette id is the one in the response, not the requested field.
                result.setCassetteId(response.getCassetteId());
                result.setMessage(response.getMessage());
            }
        }
        return successful;
    }

    public InitializeCassetteResult getResult() {
        return result;
    }
}
