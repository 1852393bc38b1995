/*
 * Sends the deposit command on this operator's session side and keeps the raw deposit response for
 * the caller. As a side effect, it queues an escrow near-full or escrow full event on QueueMgr
 * when the machine reply code matches one of the two escrow constants. Events are tagged with the
 * device's registered name, taken from the state at construction.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.DepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.service.QueueMgr;

/*
 * Implementation class that causes the CM18 to enter the deposit state.
 */

public class DepositNotes extends Cm18OperatorBehavior {

    private static final int ESCROW_ALMOST_FULL = 0xE9;
    private static final int ESCROW_FULL = 0xE4;
    /**
     * Captured once in the constructor. It is null when no state was given, and events then carry
     * a null name.
     */
    private final String registeredName;

    private DepositResponse response;


    public DepositNotes(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
        
        this.registeredName = state != null ? state.getRegisteredName() : null;
    }


    @Override
    public boolean perform() throws APICommandException {

        boolean successful;
        DepositCommand command = super.getCommand(CommandId.DEPOSIT);

        successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());

            this.response = super.execute(command);

            successful = this.response != null;

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                @SuppressWarnings ("unused")
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                // The numeric machine reply code drives the events, not the ReplyCodeVal. Any
                // other code queues nothing, and the deposit still counts as successful.
                int replyCode = replyCodeInfo.getMachineReplyCode();
                
                // Generate events
                if (replyCode == ESCROW_ALMOST_FULL) {
                    
                    QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_NEARFULL));
                    
                } else if (replyCode == ESCROW_FULL) {
                    
                    QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_FULL));
                }                
            }
        }

        return successful;
    }


    /**
     * Overwritten by each perform, so it is null after a call whose execute returned no reply.
     */
    public DepositResponse getResponse() {
        return this.response;
    }
}
