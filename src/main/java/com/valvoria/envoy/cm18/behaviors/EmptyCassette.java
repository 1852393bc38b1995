/*
 * Sends the empty-cassette command for one cassette on this operator's session side, with the
 * machine setup attached. It packs the reply into an EmptyCassetteResult holding the machine reply
 * code, its description and two note counts. Call setCassetteId before perform. getResult is null
 * until a reply arrives, and a later failed perform leaves the previous result in place.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.EmptyCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.EmptyCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.results.EmptyCassetteResult;

/*
 * Implementation class to empty a cassette and report the expected and
 * dispensed note counts.
 */

public class EmptyCassette extends Cm18OperatorBehavior {

    private char cassetteId;
    private EmptyCassetteResult result;
    

    public EmptyCassette(MachineCM machine, char sessionId, Cm18State state) {
        
        super(machine, sessionId, state);
    }


    public void setCassetteId(char cassetteId) {
        
        this.cassetteId = cassetteId;
    }
    

    @Override
    public boolean perform() throws APICommandException {
        
        boolean successful;
        EmptyCassetteCommand command = super.getCommand(CommandId.EMPTY_CASSETTE);

        successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());
            command.setMachineSetup(super.getMachineSetup());
            command.setCassetteId(cassetteId);
            
            EmptyCassetteResponse response = super.execute(command);

            successful = response != null;

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                result = new EmptyCassetteResult();
                result.setReplyCode(replyCodeInfo.getMachineReplyCode());
                // The description is the ReplyCodeVal's string form, not the reply-code
                // description text held in ReplyCodeInfo.
                result.setReplyDescription(replyCodeVal.toString());
                // The expected count comes from the response's logical note number and the
                // dispensed count from its physical note number. The result is filled whatever the
                // reply code, so callers must check the reply code before trusting the counts.
                result.setExpectedCount(response.getLogicalNotesNumber());
                result.setDispensedCount(response.getPhysicalNotesNumber());
            }
        }

        return successful;
    }

    public EmptyCassetteResult getResult() {
        
        return result;
    }
}
