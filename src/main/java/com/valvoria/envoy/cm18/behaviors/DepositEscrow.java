package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.DepositEscrowCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.service.QueueMgr;

/*
 * Implementation class to deposit notes into the escrow.
 */

public class DepositEscrow extends Cm18OperatorBehavior {

    /**
     * Same escrow capacity reply codes as DepositCassetteEscrow; keep the two in step.
     */
    private static final int ESCROW_ALMOST_FULL = 0xE9;
    private static final int ESCROW_FULL = 0xE4;
    private final String registeredName;

    private char escrowTarget;
    private DepositResponse response;


    public DepositEscrow(MachineCM machine, char sessionId, Cm18State state) {
        super(machine, sessionId, state);
        
        // Null when no state is given, and events are then queued with a null name.
        this.registeredName = state != null ? state.getRegisteredName() : null;
    }


    public void setEscrowTarget(char escrowTarget) {

        this.escrowTarget = escrowTarget;
    }


    /*
     * Overridden perform() method from Behavior. This is the public interface
     * that will be called externally, and will implement the algorithm. This
     * behavior objects handles the retreival and parsing of the data returned
     * from the device.
     * 
     * (non-Javadoc)
     * 
     * @see com.valvoria.envoy.service.devices.DeviceBehavior#perform()
     */
    @Override
    public boolean perform() throws APICommandException {

        DepositEscrowCommand command =
                super.getCommand(CommandId.DEPOSIT_ESCROW);

        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());
            command.setMachineSetup(super.getMachineSetup());
            // escrowTarget is the zero char unless setEscrowTarget was called first.
            command.setTargetModule(escrowTarget);

            this.response = super.execute(command);

            successful = this.response != null;

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                @SuppressWarnings ("unused")
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int replyCode = replyCodeInfo.getMachineReplyCode();

                // Near-full and full are exclusive; at most one event is queued per deposit.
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
     * Utility method for assigning the result of this behavior to the device
     * object.
     * 
     * @return DepositResponse - the device response to the deposit, or null
     *         if none was received.
     */
    public DepositResponse getResult() {

        return this.response;
    }
}
