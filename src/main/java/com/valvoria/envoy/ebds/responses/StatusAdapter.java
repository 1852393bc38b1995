/*
 * Builds an API Status from one OmnibusReply. The note path state is picked from the data-zero
 * state list by a fixed priority. Device statuses are merged from the data-two, data-three and
 * data-one fields, and the deprecated EBDSStatus list is derived from them. The accepting-notes
 * flag comes from the EbdsAcceptorState given at construction. The firmware version is the
 * data-five number divided by ten, so 123 becomes 12.3. The static helpers accept null input and
 * return Invalid or an empty list.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.ebds.EbdsAcceptorState;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.enumerations.NotePathState;
import com.valvoria.envoy.ebds.protocol.DataOneStatus;
import com.valvoria.envoy.ebds.protocol.DataThreeState;
import com.valvoria.envoy.ebds.protocol.DataTwoStatus;
import com.valvoria.envoy.ebds.protocol.DataZeroState;
import com.valvoria.envoy.ebds.protocol.replies.OmnibusReply;

import java.util.ArrayList;
import java.util.List;

public class StatusAdapter implements ReplyResponseAdapter<OmnibusReply, Status>
{
    /**
     * Read on every adapt call, so the accepting-notes flag reflects this shared state when adapt
     * runs, not when the reply arrived.
     */
    private EbdsAcceptorState deviceState;

    public StatusAdapter(final EbdsAcceptorState deviceState)
    {
        // Failing here keeps adapt from hitting a null deviceState later.
        if (deviceState == null)
        {
            throw new IllegalArgumentException("An EBDS device state is required.");
        }

        this.deviceState = deviceState;
    }

    @Override
    public Status adapt(final OmnibusReply incoming)
    {
        // Stays null when the reply is null, so callers get null back rather than an exception.
        Status outgoing = null;

        if (incoming != null)
        {
            outgoing = new Status();

            // Extract information from the omnibus reply.
            List<DataOneStatus> dataOneStatuses = incoming.getDataOneStatuses();
            DataTwoStatus dataTwoStatus = incoming.getDataTwoStatus();
            DataThreeState dataThreeState = incoming.getDataThreeState();

            // Set response NotePathState.
            outgoing.setNotePathState(fromDataZeroStates(incoming.getDataZeroStates()));

            // Set response Device Status.
            List<DeviceStatus> deviceStatuses = fromDataFields(dataOneStatuses, dataTwoStatus, dataThreeState);
            // Status copies the list it is given, so the deprecated list built next from the same
            // local list does not alias it.
            outgoing.setDeviceStatuses(deviceStatuses);

            // Set response Device Status (List of EBDSStatus: to be deprecated).
            outgoing.setStatuses(DeviceStatus.regress(deviceStatuses));

            // Set accepting notes.
            outgoing.setAcceptingNotes(deviceState.isAcceptingNotes());

            // Set firmware version.
            outgoing.setFirmwareVersion(incoming.getDataFiveVersionNumber() / 10.0);
        }

        return outgoing;
    }

    static NotePathState fromDataZeroStates(final List<DataZeroState> dataZeroStates)
    {
        // Kept when the list is null, empty, or holds none of the states checked below.
        NotePathState notePathState = NotePathState.Invalid;

        if (dataZeroStates != null)
        {
            // The order of these checks sets the priority: a list holding both NoteEscrowed and
            // Idling yields NoteEscrowed, and OutOfService wins over everything else.
            if (dataZeroStates.contains(DataZeroState.OutOfService))
            {
                notePathState = NotePathState.OutOfService;
            }
            else if (dataZeroStates.contains(DataZeroState.NoteEscrowed))
            {
                notePathState = NotePathState.NoteEscrowed;
            }
            else if (dataZeroStates.contains(DataZeroState.NoteReturned))
            {
                notePathState = NotePathState.NoteReturned;
            }
            else if (dataZeroStates.contains(DataZeroState.NoteStacked))
            {
                notePathState = NotePathState.NoteStacked;
            }
            else if (dataZeroStates.contains(DataZeroState.ReturningNote))
            {
                notePathState = NotePathState.ReturningNote;
            }
            else if (dataZeroStates.contains(DataZeroState.StackingNote))
            {
                notePathState = NotePathState.StackingNote;
            }
            else if (dataZeroStates.contains(DataZeroState.AcceptingNote))
            {
                notePathState = NotePathState.AcceptingNote;
            }
            else if (dataZeroStates.contains(DataZeroState.Idling))
            {
                notePathState = NotePathState.Idling;
            }
        }

        return notePathState;
    }

    static List<DeviceStatus> fromDataOneStatuses(final List<DataOneStatus> dataOneStatuses)
    {
        // Returns an empty list when the input is null.
        List<DeviceStatus> converted = new ArrayList<>(0);

        if (dataOneStatuses != null)
        {
            // Cheating.
            if (dataOneStatuses.contains(DataOneStatus.Cheated))
            {
                converted.add(DeviceStatus.Cheated);
            }

            // Note rejected.
            if (dataOneStatuses.contains(DataOneStatus.Rejected))
            {
                converted.add(DeviceStatus.Rejected);
            }

            // Note jammed.
            if (dataOneStatuses.contains(DataOneStatus.Jammed))
            {
                converted.add(DeviceStatus.Jammed);
            }

            // Cassette full.
            if (dataOneStatuses.contains(DataOneStatus.StackerFull))
            {
                converted.add(DeviceStatus.CashboxFull);
            }

            // Cassette removed.
            if (!dataOneStatuses.contains(DataOneStatus.CassetteAttached))
            {
                converted.add(DeviceStatus.CashboxRemoved);
            }

            // Paused.
            if (dataOneStatuses.contains(DataOneStatus.Paused))
            {
                converted.add(DeviceStatus.Paused);
            }

            // Calibrating.
            if (dataOneStatuses.contains(DataOneStatus.CalibratingInProgress))
            {
                converted.add(DeviceStatus.Calibrating);
            }
        }

        return converted;
    }

    static List<DeviceStatus> fromDataTwoStatus(final DataTwoStatus dataTwoStatus)
    {
        List<DeviceStatus> converted = new ArrayList<>(0);

        if (dataTwoStatus != null)
        {

            // The null guard above matters because a switch on a null enum throws
            // NullPointerException.
            switch (dataTwoStatus)
            {
                case Initializing:
                    converted.add(DeviceStatus.PoweringUp);
                    break;
                case InvalidCommandReceived:
                    converted.add(DeviceStatus.InvalidCommand);
                    break;
                case Failure:
                    converted.add(DeviceStatus.Failure);
                    break;
                case TransportOpen:
                    converted.add(DeviceStatus.TransportOpen);
                    break;
                // Any other data-two value adds no device status.
                default:
                    break;
            }
        }

        return converted;
    }

    static List<DeviceStatus> fromDataThreeState(final DataThreeState dataThreeState)
    {
        List<DeviceStatus> converted = new ArrayList<>(0);

        if (dataThreeState != null)
        {
            switch (dataThreeState)
            {
                case Stalled:
                    converted.add(DeviceStatus.Stalled);
                    break;
                case FlashDownloadReady:
                    converted.add(DeviceStatus.FirmwareError);
                    break;
                case RawBarcode:
                    converted.add(DeviceStatus.RawBarcodeConversionError);
                    break;
                case Disabled:
                    converted.add(DeviceStatus.Disabled);
                    break;
                case SupportsDeviceCapabilitiesCommand:
                    // Not reported as a device status.
                    break;
                // Every unlisted value adds DeviceCapabilitiesUnreported, unlike the data-two
                // switch, which ignores unlisted values.
                default:
                    converted.add(DeviceStatus.DeviceCapabilitiesUnreported);
                    break;
            }
        }

        return converted;
    }

    static List<DeviceStatus> fromDataFields(final List<DataOneStatus> dataOneStatuses, final DataTwoStatus dataTwoStatus,
                                             final DataThreeState dataThreeState)
    {
        // The result lists data-two statuses first, then data-three, then data-one.
        List<DeviceStatus> converted = new ArrayList<>();

        converted.addAll(fromDataTwoStatus(dataTwoStatus));
        converted.addAll(fromDataThreeState(dataThreeState));
        converted.addAll(fromDataOneStatuses(dataOneStatuses));

        // Normal appears only when no helper added anything. For example, null for all three
        // inputs gives Normal, and so does a data-one list holding only CassetteAttached together
        // with data three equal to SupportsDeviceCapabilitiesCommand and no listed data-two value.
        if (converted.size() == 0)
        {
            converted.add(DeviceStatus.Normal);
        }

        return converted;
    }
}
