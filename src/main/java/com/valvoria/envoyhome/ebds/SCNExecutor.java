package com.valvoria.envoyhome.ebds;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.ebds.MeiScnEvents;
import com.valvoria.envoy.ebds.devices.IMeiScn;
import com.valvoria.envoy.ebds.events.NoteEscrowedData;
import com.valvoria.envoy.ebds.events.NoteReturnedData;
import com.valvoria.envoy.ebds.events.NoteStackedData;
import com.valvoria.envoyhome.ConsoleOutput;

/**
 * The SCNExecutor performs actions and handles events for the MEI SCN device.
 *
 * @see com.valvoria.envoy.ebds.devices.IMeiScn
 * @see com.valvoria.envoy.ebds.MeiScnEvents
 * @see AbstractEBDSExecutor
 */
public class SCNExecutor extends AbstractEBDSExecutor implements MeiScnEvents {

    /**
     * Constructs a new, generic SCN Executor.
     *
     * @param   scn the device interface
     * @param   eventWriter the console output window
     */
    public SCNExecutor(IMeiScn scn, ConsoleOutput eventWriter) {
        super(scn, eventWriter);
    }

    /**
     * Handles SCN events.
     *
     * @param   event the SCN event
     */
    @Override
    public void processEvent(Event event) {
        // A null event type falls through with no output, and so does any type not listed below,
        // including ones with their own handler here such as onConnectionLost.
        EnvoyEvent eventType = event.getEventType();
        EventData eventData = event.getEventData();

        if (eventType != null) {
            switch (eventType) {
                case CASSETTE_REMOVED:
                    onCashboxRemoved();
                    break;
                case CASSETTE_ATTACHED:
                    onCashboxAttached();
                    break;
                case CASSETTE_FULL:
                    onCashboxFull();
                    break;
                case TRANSPORT_OPENED:
                    onTransportOpened();
                    break;
                case TRANSPORT_CLOSED:
                    onTransportClosed();
                    break;
                case DISABLED:
                    onDisabled();
                    break;
                case JAMMED:
                    onJamDetected();
                    break;
                case JAM_CLEARED:
                    onJamCleared();
                    break;
                case CHEATED:
                    onCheatDetected();
                    break;
                case ESCROWED:
                    // The event data is cast to the payload class for this type, so a mismatched
                    // or null payload throws here instead of being skipped.
                    NoteEscrowedData noteEscrowedData = (NoteEscrowedData) eventData;
                    MoneyGram escrowedNoteMG = noteEscrowedData.getNote();
                    // Only the first denomination of the escrowed MoneyGram is reported; an empty
                    // list throws IndexOutOfBoundsException.
                    onNoteEscrowed((Denomination) escrowedNoteMG.getDenoms().get(0));
                    break;
                case RETURNED:
                    NoteReturnedData noteReturnedData = (NoteReturnedData) eventData;
                    // The returned-note payload already carries a Denomination, so no MoneyGram
                    // unwrapping is needed here.
                    onNoteReturned(noteReturnedData.getReturnedNote());
                    break;
                case STACKED:
                    NoteStackedData noteStackedData = (NoteStackedData) eventData;
                    MoneyGram stackedNoteMG = noteStackedData.getNote();
                    // As with escrow, only the first denomination is taken, and an empty list
                    // throws.
                    onNoteStacked((Denomination) stackedNoteMG.getDenoms().get(0));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This event occurs when the cashbox is removed.
     */
    @Override
    public void onCashboxRemoved() {
        // Each handler below only writes a line to the console and keeps no device state.
        println("The cashbox was removed.");
    }

    /**
     * This event occurs when the cashbox is attached.
     */
    @Override
    public void onCashboxAttached() {
        println("The cashbox was attached.");
    }

    /**
     * This event occurs when the cashbox is full.
     */
    @Override
    public void onCashboxFull() {
        println("The cashbox is full.");
    }

    /**
     * This event occurs when the transport is opened.
     */
    @Override
    public void onTransportOpened() {
        println("The transport was opened.");
    }

    /**
     * This event occurs when the transport is closed.
     */
    @Override
    public void onTransportClosed() {
        println("The transport was closed.");
    }

    /**
     * This event occurs when the device is disabled.
     */
    @Override
    public void onDisabled() {
        println("The device was disabled.");
    }

    /**
     * This event is triggered when a jam is detected.
     */
    @Override
    public void onJamDetected() {
        println("A jam has been detected.");
    }

    /**
     * This event tells us that a previous jam has been cleared.
     */
    @Override
    public void onJamCleared() {
        println("A previous jam has been cleared.");
    }

    /**
     * Triggers when there is an attempt to cheat the device.
     */
    @Override
    public void onCheatDetected() {
        println("A cheat has been detected.");
    }

    /**
     * This event occurs after a money item has been inserted by the user,
     * validated and placed in a position to either be stacked or returned to the user.
     *
     * @param escrowedNote the escrowed note
     */
    @Override
    public void onNoteEscrowed(Denomination escrowedNote) {
        // The labelled println form prints the note after its label rather than a fixed sentence.
        println("Note escrowed", escrowedNote);
    }

    /**
     * This event occurs after a money item is returned to the user.
     *
     * @param returnedNote the returned note
     */
    @Override
    public void onNoteReturned(Denomination returnedNote) {
        println("Note returned to user", returnedNote);
    }

    /**
     * This event occurs after a money item is stacked.
     *
     * @param stackedNote the stacked note
     */
    @Override
    public void onNoteStacked(Denomination stackedNote) {
        println("Note stacked to cashbox", stackedNote);
    }

    /**
     * This event lets you know that the connection to the device has been lost.
     */
    @Override
    public void onConnectionLost() {
        println("The connection to the device was lost.");
    }

} // SCNExecutor
