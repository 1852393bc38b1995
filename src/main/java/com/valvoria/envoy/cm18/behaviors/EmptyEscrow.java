/*
 * Empties the escrow by sending an open-escrow command for the chosen target module on this
 * operator's session side, and stores the reply as a cash-data response. It queues a bag near-full
 * or bag full event on QueueMgr when the reply code matches one of the two bag constants. Set the
 * escrow target before perform. Events carry the registered name captured from the state at
 * construction, or null when no state was given.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.OpenEscrowCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;
import com.valvoria.envoy.service.QueueMgr;

/*
 * Implementation class to empty the escrow via the issuance of a Open Escrow
 * command.
 */

public class EmptyEscrow extends Cm18OperatorBehavior {

    private static final int BAG_ALMOST_FULL = 0xEA;
    private static final int BAG_FULL = 0xE3;
    private final String registeredName;

    private char escrowTarget;
    private CM18CashDataRsp result;

    public EmptyEscrow(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
        
        this.registeredName = state != null ? state.getRegisteredName() : null;
    }


    public void setEscrowTarget(char escrowTarget) {

        this.escrowTarget = escrowTarget;
    }


    /**
     * Returns true whenever a reply arrives, even a non-OK one.
     */
    @Override
    public boolean perform() throws APICommandException {

        OpenEscrowCommand command = super.getCommand(CommandId.OPEN_ESCROW);

        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());
            command.setTargetModule(escrowTarget);

            Response response = super.execute(command);

            successful = response != null;

            if (successful) {
                result = CM18Convert.fromResponse(response);

                // The reply code is read back from the converted result rather than from the
                // response's reply-code info, so the event check depends on
                // CM18Convert.fromResponse filling it in.
                int replyCode = result.getReplyCode();

                if (replyCode == BAG_ALMOST_FULL) {

                    QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.BAG_NEARFULL));

                } else if (replyCode == BAG_FULL) {

                    QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.BAG_FULL));
                }
            }
        }

        return successful;
    }


    /**
     * Holds the value from the last reply. A perform whose execute returns null leaves the earlier
     * result in place.
     */
    public CM18CashDataRsp getResult() {
        return result;
    }

}
