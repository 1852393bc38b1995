/*
 * Polls the acceptor by sending an omnibus command that repeats the note acceptance setting held
 * in the device state, so the poll itself does not switch acceptance on or off. perform prepares
 * the link, sends, reads within the command's timeout and frames the bytes through getReply, which
 * chooses the reply type by length. If framing fails with an exception whose message mentions the
 * checksum, the same bytes are framed again with the checksum ignored. The command and the framed
 * reply are then passed to the device state's detectEvents, and getResult exposes the reply.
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

/**
 * A behavior to get the status of the acceptor.
 */
public class GetAcceptorStatus extends EbdsBehavior
{
    //-----------------------------------------------------------------------//
    // Group: Variable Members                                               //
    //-----------------------------------------------------------------------//
    private OmnibusReply result;

    //-----------------------------------------------------------------------//
    // Group: Constructors                                                   //
    //-----------------------------------------------------------------------//

    /**
     * {@inheritDoc EbdsBehavior#EbdsBehavior(DeviceType, CommLink,
     *      EbdsAcceptorState, EbdsLog, Delayer)}
     */
    public GetAcceptorStatus(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer) throws IllegalArgumentException
    {
        // Sets the device type for the base class; the remaining arguments are forwarded as given.
        super(DeviceType.MEI_CASHFLOW, communicationLink, deviceState, deviceLog, delayer);
    }

    //-----------------------------------------------------------------------//
    // Group: Methods                                                        //
    //-----------------------------------------------------------------------//

    /**
     * @see DeviceBehavior
     */
    @Override
    public String getName()
    {
        return "GetStatus";
    }

    /**
     * Frames a standard omnibus reply or an extended note reply, depending on
     * the response length; <code>null</code> for any other length.
     */
    OmnibusReply getReply(Bytestring rawResponse, boolean ignoreChecksum)
    {
        OmnibusReply reply = null;
        // Length alone selects the type: 11 bytes gives a standard reply, 30 bytes an extended
        // note reply, and, say, 20 bytes returns null without framing.
        int responseLength = rawResponse.getLength();
        if (responseLength == 11)
        {
            // ignoreChecksum is passed straight through, which lets perform retry the same bytes
            // without the checksum test.
            reply = frameRawResponse(rawResponse, OmnibusReply.class, ignoreChecksum);
        }
        else if (responseLength == 30)
        {
            reply = frameRawResponse(rawResponse, ExtendedNoteReply.class, ignoreChecksum);
        }
        return reply;
    }

    /**
     * @see DeviceBehavior
     */
    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        // Sending.
        if (successful)
        {
            // Reading isAcceptingNotes from the shared device state carries the setting chosen by
            // the enable and disable behaviors across polls, instead of sending a fixed value that
            // could change it.
            OmnibusCommand command = new OmnibusCommand();

            // Keeping the current note acceptance setting.
            if (getDeviceState().isAcceptingNotes())
                command.enableAcceptingAllNotes();
            else
                command.disableAcceptingAllNotes();
            command.enableEscrow();
            command.acceptNotesInAnyOrientation();
            command.useExtendedModeNoteReporting();

            // Sending.
            this.result = null;
            successful = send(command);

            // Reading.
            if (successful)
            {
                Bytestring rawResponse = readRawResponse(command.getResponseTimeout());
                successful = (rawResponse != null);

                // Framing; on a checksum failure the reply is framed again
                // ignoring the checksum.
                if (successful)
                {
                    try
                    {
                        // The first attempt frames with the checksum checked.
                        this.result = getReply(rawResponse, false);
                    } catch (IllegalArgumentException exIA) {
                        // Only an IllegalArgumentException whose message contains "checksum" leads
                        // to the retry; any other one is rethrown to the caller of perform.
                        if (! exIA.getLocalizedMessage().contains("checksum"))
                            throw exIA;
                        // Framing again with the checksum ignored still gives a result for a
                        // bad-checksum reply of 11 or 30 bytes; an exception from this second call
                        // is not caught here.
                        this.result = getReply(rawResponse, true);
                    }
                }
            }

            // Runs whether or not a reply was framed, so after a failed send or read detectEvents
            // receives a null reply; it is skipped only when link preparation failed.
            getDeviceState().detectEvents(command, this.result);
            // Success is decided after detectEvents, from result alone.
            successful = (this.result != null);
        }

        return successful;
    }

    //-----------------------------------------------------------------------//
    // Group: Accessors                                                      //
    //-----------------------------------------------------------------------//

    public OmnibusReply getResult()
    {
        // Holds the reply framed by the last perform, which may have been framed with its checksum
        // ignored; null if none was framed.
        return this.result;
    }
}
