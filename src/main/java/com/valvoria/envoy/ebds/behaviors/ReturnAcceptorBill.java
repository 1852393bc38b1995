/*
 * Tells the acceptor to return the note held in escrow by sending an omnibus command, then reads
 * the raw reply and frames it as a plain omnibus reply or an extended note reply, chosen by its
 * length. It copies the accept-all setting from the shared state so that returning a note does not
 * change whether notes are accepted, and it may run while the device is powering up.
 */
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

public class ReturnAcceptorBill extends EbdsBehavior
{
    private OmnibusReply result;

    /**
     * The device type is fixed here instead of being passed in by the caller.
     */
    public ReturnAcceptorBill(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(DeviceType.MEI_CASHFLOW, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "ReturnBill";
    }

    @Override
    public boolean isExecutableDuringPowerUp()
    {
        return true;
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();
        if (successful)
        {
            OmnibusCommand command = new OmnibusCommand();

            if (getDeviceState().isAcceptingNotes())
            {
                command.enableAcceptingAllNotes();
            }
            else
            {
                command.disableAcceptingAllNotes();
            }
            command.returnNoteInEscrow();
            command.enableEscrow();
            command.acceptNotesInAnyOrientation();
            command.useExtendedModeNoteReporting();
            command.returnNoteInEscrow();
            successful = send(command); // send omnibus command

            if (successful)
            {
                // The reply is read raw instead of through sendAndReceive because its type is
                // known only after its length has been seen, and the read is bounded by the
                // command's own response timeout.
                Bytestring rawResponse = readRawResponse(command.getResponseTimeout());

                successful = rawResponse != null;
                if (successful)
                {
                    // the reply type is chosen by the length of the raw response
                    int responseLength = rawResponse.getLength();
                    // A length of 11 gives an OmnibusReply and a length of 30 gives an
                    // ExtendedNoteReply. Any other length leaves result unchanged while perform
                    // still returns true.
                    if (responseLength == 11)
                    {
                        result = frameRawResponse(rawResponse, OmnibusReply.class, false);
                    }
                    else if (responseLength == 30)
                    {
                        result = frameRawResponse(rawResponse, ExtendedNoteReply.class, false);
                    }
                }
            }
        }
        return successful;
    }

    public OmnibusReply getResult()
    {
        return result;
    }
}
