/*
 * Opens an operator session on one side of the machine with an access code and records whether the
 * machine accepted it. perform sends the OPEN command with the session side and access code. It
 * converts the reply to cash data for getResult and sets the opened flag from the reply code.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.OpenCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

public class OpenSession extends Cm18OperatorBehavior {
    
    private String accessCode;
    /**
     * Stays false until perform gets a reply. A non-null reply whose code is not an OK response
     * still makes perform return true but leaves this false.
     */
    private boolean sessionOpened;
    private CM18CashDataResponse result;

    public OpenSession(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    @Override
    public boolean perform() throws APICommandException {
        OpenCommand command =  (OpenCommand) getCommand(CommandId.OPEN);
        boolean successful = command != null;
        if (successful) {
            command.setSide(getSessionId());
            command.setAccessCode(accessCode);
            Response response = execute(command);
            successful = response != null;
            if (successful) {
                result = CM18Convert.fromResponse(response);
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                sessionOpened = replyCodeVal.isOkResponse();
            }
        }
        return successful;
    }

    /**
     * perform's return value only says that a reply arrived, while this flag says whether the
     * machine accepted the open.
     */
    public boolean wasSessionOpened() {
        return sessionOpened;
    }

    public CM18CashDataResponse getResult() {
        return result;
    }
}
