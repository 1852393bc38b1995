package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.OmnibusCommand;
import com.valvoria.envoy.ebds.protocol.replies.OmnibusReply;
import com.valvoria.envoy.ebds.protocol.replies.extended.ExtendedNoteReply;

/**
 * Stores a bill in the acceptor device.
 *
 */
public class StoreAcceptorBill extends EbdsBehavior {

    /**
     * The response to the store in acceptor request.
     */
    private OmnibusReply result;

    /**
     * Creates an instance of {@code StoreAcceptorBill}.
     *
     * @param communicationLink The link to the EBDS device.
     * @param deviceState The state of the EBDS device.
     * @param deviceLog The EBDS device communication log.
     * @param delayer The basic delay functionality.
     * @throws IllegalArgumentException If the base behavior rejects the given arguments.
     */
    public StoreAcceptorBill(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog,
            Delayer delayer) throws IllegalArgumentException {
        super(DeviceType.MEI_CASHFLOW, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName() {
        return "StoreBill";
    }

    @Override
    public boolean isExecutableDuringPowerUp() {
        return true;
    }

    @Override
    public boolean perform() throws APICommandException {
        // Every later step runs only while the previous one succeeded, so a failure at any point
        // is returned without sending or reading further.
        boolean successful = prepareCommunicationLink();
        if (successful) {
            OmnibusCommand command = new OmnibusCommand();
            // The accept flag mirrors the current device state, so storing the escrowed note does
            // not change whether new notes are accepted.
            if (getDeviceState().isAcceptingNotes()) {
                command.enableAcceptingAllNotes();
            } else {
                command.disableAcceptingAllNotes();
            }
            command.stackNoteInEscrow();
            command.enableEscrow();
            command.acceptNotesInAnyOrientation();
            command.useExtendedModeNoteReporting();
            successful = send(command);
            if (successful) {
                Bytestring rawResponse = readRawResponse(command.getResponseTimeout());
                successful = rawResponse != null;
                if (successful) {
                    // The reply type is chosen by the length of the raw response.
                    int responseLength = rawResponse.getLength();
                    // A raw response of any length other than 11 or 30 leaves the result unchanged
                    // while perform still returns true, so callers can see a stale or null result
                    // after a successful call.
                    if (responseLength == 11) {
                        this.result = frameRawResponse(rawResponse, OmnibusReply.class, false);
                    } else if (responseLength == 30) {
                        // The extended reply is stored through the OmnibusReply field, so callers
                        // must check its type to reach the note data.
                        this.result = frameRawResponse(rawResponse, ExtendedNoteReply.class, false);
                    }
                }
            }
        }
        return successful;
    }

    /**
     * Retrieves the response to the store in acceptor request.
     *
     * @return The response to the store in acceptor request.
     */
    public OmnibusReply getResult() {
        return this.result;
    }
}
