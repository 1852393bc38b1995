/*
 * Sends one omnibus command that turns off acceptance of all notes while keeping escrow,
 * any-orientation acceptance and extended note reporting set, then reads and frames the acceptor's
 * reply. perform prepares the link, sends the command, reads with the command's own timeout and
 * frames the bytes according to their length. The framed reply is kept in result, which getResult
 * exposes after perform returns. perform reports success only when a reply was framed.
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
 *   Disables the acceptor's note acceptance so that notes can no longer be
 * inserted.
 */
public class DisableAcceptorNoteAcceptance extends EbdsBehavior
{
    //-----------------------------------------------------------------------//
    // Group: Variable Members                                               //
    //-----------------------------------------------------------------------//
    private OmnibusReply result;

    //-----------------------------------------------------------------------//
    // Group: Constructors                                                   //
    //-----------------------------------------------------------------------//

    /**
     * @param communicationLink
     * @param deviceState
     * @param deviceLog
     * @param delayer       may be <code>null</code>, in which case
     *                      <code>Thread.sleep</code> is used.
     * @throws IllegalArgumentException
     */
    public DisableAcceptorNoteAcceptance(CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer) throws IllegalArgumentException
    {
        // Sets the device type for the base class and hands the other arguments on unchanged.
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
        return "DisableNoteAcceptance";
    }

    /**
     * @see DeviceBehavior
     */
    @Override
    public boolean perform() throws APICommandException
    {
        // When the link cannot be prepared, no command is built or sent, and perform returns false
        // with result left as it was.
        boolean successful = prepareCommunicationLink();
        // Sending command.
        if (successful)
        {
            // Command.
            OmnibusCommand command = new OmnibusCommand();

            // Disable note acceptance.
            command.disableAcceptingAllNotes();

            // These three settings match those sent by the enable and status behaviors, so only
            // the note acceptance setting differs between the commands.
            command.enableEscrow();
            command.acceptNotesInAnyOrientation();
            command.useExtendedModeNoteReporting();

            // Sending.
            result = null;
            // result was cleared just before this, so a failed send or read leaves it null and a
            // reply from an earlier perform is never reported as this one's.
            successful = send(command);

            // Reading.
            if (successful)
            {
                // Waits at most the command's own response timeout; a null Bytestring ends the
                // attempt as a failure.
                Bytestring rawResponse = readRawResponse(command.getResponseTimeout());
                successful = (rawResponse != null);

                // Framing: standard omnibus reply or extended note reply.
                if (successful)
                {
                    int responseLength = rawResponse.getLength();
                    // Only an 11-byte response is framed as a standard reply and only a 30-byte
                    // one as an extended note reply; a 12-byte response, for example, leaves
                    // result null, so perform returns false. Checksum checking stays on, and
                    // nothing here catches a framing exception.
                    if (responseLength == 11)
                        result = frameRawResponse(rawResponse, OmnibusReply.class, false);
                    else if (responseLength == 30)
                        result = frameRawResponse(rawResponse, ExtendedNoteReply.class, false);
                }
            }

            // Success rests on result alone; the reply's contents are not examined here.
            successful = (result != null);
        }

        return successful;
    }

    //-----------------------------------------------------------------------//
    // Group: Accessors                                                      //
    //-----------------------------------------------------------------------//

    public OmnibusReply getResult()
    {
        // Null before any perform, and after a perform that got past link preparation but framed
        // no reply.
        return this.result;
    }
}
