package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.enumtypes.EBDSState;
import com.valvoria.envoy.api.enumtypes.EBDSStatus;
import com.valvoria.envoy.api.iface.APIObject;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.enumerations.NotePathState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Status of the notepath and devices in the device.
 *
 */
public class Status extends APIObject implements Serializable
{
    private double firmwareVersion;

    private NotePathState notePathState;

    private List<DeviceStatus> deviceStatuses;

    private List<EBDSStatus> statuses;

    private boolean acceptingNotes;

    /**
     * Both lists start empty rather than null, so the getters return an empty list before any
     * setter runs.
     */
    public Status()
    {
        deviceStatuses = new ArrayList<>(0);
        statuses = new ArrayList<>(0);
    }

    public double getFirmwareVersion()
    {
        return firmwareVersion;
    }

    void setFirmwareVersion(final double firmwareVersion)
    {
        this.firmwareVersion = firmwareVersion;
    }

    public NotePathState getNotePathState()
    {
        return notePathState;
    }

    void setNotePathState(final NotePathState notePathState)
    {
        this.notePathState = notePathState;
    }

    /**
     * @return the notePathState
     * @see EBDSState This return type is deprecated. Use {@link #getNotePathState()} instead.
     */
    @Deprecated
    public EBDSState getState()
    {
        // A null note path state maps to a null legacy state rather than throwing.
        return notePathState == null ? null : EBDSState.fromInt(notePathState.toInt());
    }

    /**
     * @param state the notePathState to set
     * @see EBDSState This parameter type is deprecated. Use {@link #setNotePathState(NotePathState)} instead.
     */
    @Deprecated
    void setState(final EBDSState state)
    {
        // The reverse direction is not symmetric: a null legacy state becomes
        // NotePathState.Invalid, not null.
        notePathState = state == null ? NotePathState.Invalid : NotePathState.fromInt(state.toInt());
    }

    public List<DeviceStatus> getDeviceStatuses()
    {
        return new ArrayList<>(deviceStatuses);
    }

    /**
     * The copy constructor throws NullPointerException on a null list, so callers must pass an
     * empty list instead.
     */
    void setDeviceStatuses(final List<DeviceStatus> deviceStatuses)
    {
        this.deviceStatuses = new ArrayList<>(deviceStatuses);
    }

    /**
     * @return the statuses
     * @see com.valvoria.envoy.api.enumtypes.EBDSStatus This return type is deprecated. Use {@link #getDeviceStatuses()} instead.
     */
    @Deprecated
    public List<EBDSStatus> getStatuses()
    {
        return new ArrayList<>(statuses);
    }

    /**
     * @param statuses the statuses to set
     * @see com.valvoria.envoy.api.enumtypes.EBDSStatus This parameter type is deprecated. Use {@link #setDeviceStatuses(List)} instead.
     */
    @Deprecated
    void setStatuses(final List<EBDSStatus> statuses)
    {
        this.statuses = new ArrayList<>(statuses);
    }

    public boolean isAcceptingNotes()
    {
        return acceptingNotes;
    }

    void setAcceptingNotes(final boolean acceptingNotes)
    {
        this.acceptingNotes = acceptingNotes;
    }
}
