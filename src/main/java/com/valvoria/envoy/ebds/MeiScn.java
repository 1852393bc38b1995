/*
 * Concrete EBDS driver for the MEI_CASHFLOW device type. Each command builds its behavior from
 * this device's link, state and log and runs it through executeBehavior. It then wraps the reply
 * in a Status through StatusAdapter or returns the behavior's result. poll runs GetAcceptorStatus
 * directly, outside the queue, between onPollStart and onPollStop on the state. Return and stack
 * require the cached note-path state to show a note in escrow.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.behaviors.DisableAcceptorNoteAcceptance;
import com.valvoria.envoy.ebds.behaviors.EnableAcceptorNoteAcceptance;
import com.valvoria.envoy.ebds.behaviors.GetAcceptorLifeTimeTotals;
import com.valvoria.envoy.ebds.behaviors.GetAcceptorPerformanceMeasures;
import com.valvoria.envoy.ebds.behaviors.GetAcceptorQualityPerformanceMeasures;
import com.valvoria.envoy.ebds.behaviors.GetAcceptorStatus;
import com.valvoria.envoy.ebds.behaviors.ReturnAcceptorBill;
import com.valvoria.envoy.ebds.behaviors.StoreAcceptorBill;
import com.valvoria.envoy.ebds.enumerations.NotePathState;
import com.valvoria.envoy.ebds.protocol.replies.OmnibusReply;
import com.valvoria.envoy.ebds.responses.LifeTimeTotals;
import com.valvoria.envoy.ebds.responses.PerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.QualityPerformanceMeasuresAudit;
import com.valvoria.envoy.ebds.responses.Status;
import com.valvoria.envoy.ebds.responses.StatusAdapter;

/**
 * MEI SCN (Note Acceptor - CashFlow)
 */
public class MeiScn extends EbdsDevice {

    public MeiScn(String registeredName, CommLink communicationLink, EbdsAcceptorState acceptorState) {
        super(registeredName, communicationLink, acceptorState);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.MEI_CASHFLOW;
    }

    /**
     * logError is captured before the exchange, so poll errors are logged only when the connection
     * was up at the start and a disconnected device does not log on every poll. onPollStop is
     * called on both the success and the failure path.
     */
    @Override
    public void poll() {
        EbdsAcceptorState deviceState = getDeviceState();
        deviceState.onPollStart();
        boolean logError = deviceState.isConnectionAvailable();

        GetAcceptorStatus behavior = new GetAcceptorStatus(getCommLink(), deviceState, getDeviceLog(), this);
        try {
            if (behavior.perform()) {
                // Only a completed exchange marks the link up and toggles the ACK/NAK state.
                deviceState.connectionEstablished();
                deviceState.toggleAckNak();
            }
            deviceState.onPollStop();
        } catch (APICommandException exAPIC) {
            if (logError) {
                getDeviceLog().onPollError(exAPIC);
            }
            deviceState.onPollStop();
            // Communication errors are absorbed here and recorded as a lost connection; other
            // errors reach the caller.
            if (exAPIC.getEnvoyError() != EnvoyError.COMMERROR) {
                throw exAPIC;
            } else {
                onConnectionLost();
            }
        }
    }

    @Override
    Status getStatus() {
        GetAcceptorStatus behavior = new GetAcceptorStatus(getCommLink(), getDeviceState(), getDeviceLog(), this);
        OmnibusReply reply = null;
        if (executeBehavior(behavior, true, false)) {
            reply = behavior.getResult();
        }

        // If the behavior did not complete, reply is still null here and is passed to
        // StatusAdapter as is.
        return new StatusAdapter(getDeviceState()).adapt(reply);
    }

    @Override
    PerformanceMeasuresAudit getPerformanceMeasures() {
        // The audit and totals queries return the behavior's result directly, or null when it did
        // not complete.
        GetAcceptorPerformanceMeasures behavior =
                new GetAcceptorPerformanceMeasures(getCommLink(), getDeviceState(), getDeviceLog(), this);
        PerformanceMeasuresAudit response = null;
        if (executeBehavior(behavior, true, false)) {
            response = behavior.getResult();
        }
        return response;
    }

    @Override
    QualityPerformanceMeasuresAudit getQualityPerformanceMeasures() {
        GetAcceptorQualityPerformanceMeasures behavior =
                new GetAcceptorQualityPerformanceMeasures(getCommLink(), getDeviceState(), getDeviceLog(), this);
        QualityPerformanceMeasuresAudit response = null;
        if (executeBehavior(behavior, true, false)) {
            response = behavior.getResult();
        }
        return response;
    }

    @Override
    LifeTimeTotals getLifeTimeTotals() {
        GetAcceptorLifeTimeTotals behavior =
                new GetAcceptorLifeTimeTotals(getCommLink(), getDeviceState(), getDeviceLog(), this);
        LifeTimeTotals rsp = null;
        if (executeBehavior(behavior, true, false)) {
            rsp = behavior.getResult();
        }
        return rsp;
    }

    @Override
    Status enableNoteAcceptance() {
        OmnibusReply result = null;
        EnableAcceptorNoteAcceptance behavior =
                new EnableAcceptorNoteAcceptance(getCommLink(), getDeviceState(), getDeviceLog(), this);
        if (executeBehavior(behavior, true, false)) {
            // The accepting flag changes only after the behavior completed; a failed command
            // leaves it unchanged.
            getDeviceState().setAcceptingNotes(true);
            result = behavior.getResult();
        }

        return new StatusAdapter(getDeviceState()).adapt(result);
    }

    @Override
    Status disableNoteAcceptance() {
        OmnibusReply result = null;
        DisableAcceptorNoteAcceptance behavior =
                new DisableAcceptorNoteAcceptance(getCommLink(), getDeviceState(), getDeviceLog(), this);
        if (executeBehavior(behavior, true, false)) {
            getDeviceState().setAcceptingNotes(false);
            result = behavior.getResult();
        }

        return new StatusAdapter(getDeviceState()).adapt(result);
    }

    @Override
    Status returnNote() {
        EbdsAcceptorState deviceState = getDeviceState();
        // Checked against the note-path state cached by the last poll, before any traffic, with
        // the shared RETURN_BEFORE_ESCROWED message.
        if (NotePathState.NoteEscrowed != deviceState.getLastNotePathState()) {
            throw new APICommandException(EnvoyError.BADSTATE, RETURN_BEFORE_ESCROWED);
        }

        OmnibusReply result = null;
        ReturnAcceptorBill behavior =
                new ReturnAcceptorBill(getCommLink(), deviceState, getDeviceLog(), this);
        if (executeBehavior(behavior, true, false)) {
            result = behavior.getResult();
        }

        return new StatusAdapter(getDeviceState()).adapt(result);
    }

    @Override
    Status stackNote() {
        EbdsAcceptorState deviceState = getDeviceState();
        // Same escrow precondition as returnNote, using the STORE_BEFORE_ESCROWED message.
        if (NotePathState.NoteEscrowed != deviceState.getLastNotePathState()) {
            throw new APICommandException(EnvoyError.BADSTATE, STORE_BEFORE_ESCROWED);
        }

        OmnibusReply result = null;
        StoreAcceptorBill behavior =
                new StoreAcceptorBill(getCommLink(), deviceState, getDeviceLog(), this);
        if (executeBehavior(behavior, true, false)) {
            result = behavior.getResult();
        }

        return new StatusAdapter(getDeviceState()).adapt(result);
    }

    @Override
    public void onStart() {
        // Runs getNoteTable at start, which refreshes the cached note table when it is empty; the
        // returned NoteTable is discarded.
        getNoteTable();
    }
}
