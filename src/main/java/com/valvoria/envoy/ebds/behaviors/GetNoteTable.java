/*
 * Reads the acceptor's note table one index at a time with extended note specification queries,
 * starting at index 1 and stopping at the first index that gets no reply. Each decoded
 * Denomination is appended to a local list, which getResult returns, and is also written into the
 * shared EbdsAcceptorState under its one-based index, where other behaviors read the table.
 */
package com.valvoria.envoy.ebds.behaviors;

import com.valvoria.envoy.Delayer;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.ebds.Conversions;
import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.EbdsLog;
import com.valvoria.envoy.ebds.protocol.commands.extended.QueryExtendedNoteSpecification;
import com.valvoria.envoy.ebds.protocol.replies.extended.ExtendedNoteReply;

import java.util.ArrayList;
import java.util.List;

public class GetNoteTable extends EbdsBehavior
{
    /**
     * Filled only by perform. The list is created once in the constructor and never cleared, so
     * each run appends to it.
     */
    private List<Denomination> noteTable;

    public GetNoteTable(DeviceType deviceType, CommLink communicationLink, EbdsAcceptorState acceptorState, EbdsLog deviceLog, Delayer delayer)
            throws IllegalArgumentException
    {
        super(deviceType, communicationLink, acceptorState, deviceLog, delayer);
        noteTable = new ArrayList<Denomination>();
    }

    @Override
    public String getName()
    {
        return "GetNoteTable";
    }

    /**
     * Builds one query for the given one-based index with all notes disabled and with escrow, any
     * orientation and extended reporting set. It returns null when sendAndReceive yields no reply,
     * and perform takes that null as the end of the table.
     */
    Denomination getNoteTableEntry(int noteIndex) throws APICommandException
    {
        QueryExtendedNoteSpecification command = new QueryExtendedNoteSpecification();
        command.disableAcceptingAllNotes();
        command.enableEscrow();
        command.acceptNotesInAnyOrientation();
        command.useExtendedModeNoteReporting();
        command.setNoteIndex(noteIndex);

        ExtendedNoteReply reply = sendAndReceive(command, ExtendedNoteReply.class);
        Denomination noteTableEntry = null;
        if (reply != null)
        {
            noteTableEntry = Conversions.fromExtendedNote(reply.getExtendedNote());
        }
        return noteTableEntry;
    }

    @Override
    public boolean perform() throws APICommandException
    {
        boolean successful = prepareCommunicationLink();

        if (successful)
        {
            Denomination noteTableEntry;
            // One-based and advanced only after an entry is stored. For example, if indices 1 to 3
            // answer and 4 does not, four queries go out, three entries are stored and the loop
            // ends.
            int lzNoteIndex = 1;

            // +++ Query each note index from the acceptor +++

            EbdsAcceptorState deviceState = getDeviceState();
            do
            {
                noteTableEntry = getNoteTableEntry(lzNoteIndex);
                if (noteTableEntry != null)
                {
                    noteTable.add(noteTableEntry);
                    deviceState.setNoteTableEntry(lzNoteIndex++, noteTableEntry);
                }
            } while (noteTableEntry != null);
        }
        return successful;
    }

    public List<Denomination> getResult()
    {
        return noteTable;
    }
}
