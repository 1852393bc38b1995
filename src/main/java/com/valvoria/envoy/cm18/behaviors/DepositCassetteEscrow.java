package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.DepositCassetteEscrowCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositCassetteEscrowResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.service.QueueMgr;

/*
 * Implementation class to deposit a cassette into the escrow.
 */

public class DepositCassetteEscrow extends Cm18OperatorBehavior {

    /**
     * Machine reply codes that trigger escrow capacity events; other codes raise no event.
     */
    private static final int ESCROW_ALMOST_FULL = 0xE9;
    private static final int ESCROW_FULL = 0xE4;
    private final String registeredName;

    private char escrowTarget;
    private DepositCassetteEscrowResponse response;


    public DepositCassetteEscrow(MachineCM machine, char sessionId,
                                 Cm18State state) {
        super(machine, sessionId, state);
        
        // Captured once at construction so events carry the device name; null when no state is
        // supplied.
        this.registeredName = state != null ? state.getRegisteredName() : null;
    }


    /**
     * Defaults to the zero char if never set before perform().
     */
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

        DepositCassetteEscrowCommand command =
                super.getCommand(CommandId.DEPOSIT_CASSETTE_ESCROW);

        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());
            // The command needs the current machine setup to address the target module.
            command.setMachineSetup(super.getMachineSetup());
            command.setTargetModule(escrowTarget);

            this.response = super.execute(command);

            successful = this.response != null;

            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                @SuppressWarnings ("unused")
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                // Events are keyed on the raw machine reply code, not on the ReplyCodeVal.
                int replyCode = replyCodeInfo.getMachineReplyCode();

                if (replyCode == ESCROW_ALMOST_FULL) {

                    // The event is queued in addition to returning the response; perform() still
                    // returns true.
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
     * @return DepositCassetteEscrowResponse - the device response to the
     *         deposit, or null if none was received.
     */
    public DepositCassetteEscrowResponse getResult() {

        return this.response;
    }
}
