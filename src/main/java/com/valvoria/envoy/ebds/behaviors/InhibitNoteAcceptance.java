/*
 * Sends one extended note-inhibit command that enables or inhibits each entry of the note table
 * held in the shared EbdsAcceptorState, based on a list of denominations the caller wants blocked.
 * setParameters must be called before perform. perform then builds the command from the current
 * table, sends it and keeps the reply for getResult.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.NoteTableEntry;
import com.valvoria.envoy.ebds.protocol.commands.extended.SetExtendedNoteInhibitsCommand;
import com.valvoria.envoy.ebds.protocol.replies.OmnibusReply;

import java.util.List;

public class InhibitNoteAcceptance extends EbdsBehavior
{
    /**
     * Holds the denominations to inhibit, matched against table entries with List.contains and so
     * by equals. When it is null, perform returns false before the link is prepared.
     */
    private List<Denomination> parameters;
    private OmnibusReply result;

    public InhibitNoteAcceptance(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState deviceState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, deviceState, deviceLog, delayer);
    }

    @Override
    public String getName()
    {
        return "InhibitNoteAcceptance";
    }

    public void setParameters(List<Denomination> parameters)
    {
        this.parameters = parameters;
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = parameters != null && prepareCommunicationLink();

        if (successful)
        {
            // +++ Instantiate a SetExtendedNoteInhibits object +++

            SetExtendedNoteInhibitsCommand command = new SetExtendedNoteInhibitsCommand();
            command.disableAcceptingAllNotes();
            command.enableEscrow();
            command.acceptNotesInAnyOrientation();
            command.useExtendedModeNoteReporting();

            List<NoteTableEntry> noteTableEntries = getDeviceState().getNoteTableEntries();
            NoteTableEntry noteTableEntry;
            Denomination note;

            // +++ Set Inhibit bits according to user preference and actual table contents +++

            for (int entryIndex = 0; entryIndex < noteTableEntries.size(); entryIndex++)
            {
                noteTableEntry = noteTableEntries.get(entryIndex);

                // Null slots are skipped, so the command neither enables nor inhibits their index.
                if (noteTableEntry != null)
                {
                    note = noteTableEntry.getDenomination();

                    // An entry is enabled only when it has a denomination that is not listed in
                    // parameters; an entry with a null denomination is inhibited. For example,
                    // with a table of 1, 5 and 20 and parameters holding 5, indices 1 and 3 are
                    // enabled and index 2 is inhibited. An empty list enables every entry that has
                    // a denomination.
                    if (note != null && !parameters.contains(note))
                    {
                        command.enableNote(entryIndex + 1); // note index is one-based.
                    }
                    else
                    {
                        command.inhibitNote(entryIndex + 1); // note index is one-based.
                    }
                }
            }

            result = sendAndReceive(command, OmnibusReply.class);
            // A missing reply makes perform return false and leaves result null.
            successful = result != null;
        }
        return successful;
    }

    public OmnibusReply getResult()
    {
        return result;
    }
}
