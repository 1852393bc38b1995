/*
 * Sends the accept-deposit command on this operator's session side and converts the machine's
 * note-amount reply into deposit totals spread over the cassette count set beforehand. Call
 * setCassetteCount before perform, then read getResult. The result stays null if perform returned
 * false.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.cashdrv.command.cm.AcceptDepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

/*
 * Implementation class to force a deposited notes to be accepted into a
 * cassette.
 */

public class AcceptDepositedNotes extends Cm18OperatorBehavior {

    /**
     * Passed unchanged to CM18Convert.toCassetteList. It stays 0 if setCassetteCount is never
     * called.
     */
    private int cassetteCount;
    private CM18DepositTotalsResponse result;


    public AcceptDepositedNotes(MachineCM machine, char sessionId,
                                Cm18State state) {

        super(machine, sessionId, state);
    }


    public void setCassetteCount(int cassetteCount) {
        this.cassetteCount = cassetteCount;
    }


    @Override
    public boolean perform() throws APICommandException {

        AcceptDepositCommand command = super.getCommand(CommandId.ACCEPT_DEPOSIT);

        // A null command means the machine would not build it: the base class logs the
        // unsupported-command error and returns null. perform then reports false without sending
        // anything.
        boolean successful = command != null;

        if (successful) {

            command.setSide(super.getSessionId());

            NotesAmountsResponse response = super.execute(command);

            successful = response != null;

            if (successful) {

                result = CM18Convert.toCassetteList(response, cassetteCount);
            }
        }

        return successful;
    }


    public CM18DepositTotalsResponse getResult() {
        return result;
    }

}
