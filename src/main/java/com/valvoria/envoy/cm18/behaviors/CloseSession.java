/*
 * Sends the close command for this operator's session side and stores the reply as a cash-data
 * response. It also records whether the machine's reply code counts as an OK reply. perform's
 * return value only says that a reply arrived; wasSessionClosed says whether the machine accepted
 * the close.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.CloseCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

/*
 * Implementation class for closing an operator mode session with the CM18.
 */

public class CloseSession extends Cm18OperatorBehavior {

    private CM18CashDataResponse result;
    private boolean sessionClosed;


    public CloseSession(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
    }

    @Override
    public boolean perform() throws APICommandException {

        CloseCommand command = super.getCommand(CommandId.CLOSE);

        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());

            Response response = super.execute(command);

            successful = response != null;

            if (successful) {
                result = CM18Convert.fromResponse(response);
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                // sessionClosed is assigned only when a reply arrives. After a null response it
                // keeps its earlier value, which is false on a fresh object.
                sessionClosed = replyCodeVal.isOkResponse();
            }
        }

        return successful;
    }


    /**
     * Meaningful only after perform has returned true. A non-OK reply still makes perform return
     * true but leaves this false.
     */
    public boolean wasSessionClosed() {
        return sessionClosed;
    }


    public CM18CashDataResponse getResult() {
        return result;
    }

}
