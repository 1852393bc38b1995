package com.valvoria.envoy.ebds;

import com.valvoria.envoy.DeviceEvents;
import com.valvoria.envoy.api.currency.Denomination;

/**
 * Listener callbacks for acceptor hardware and bill path changes.
 */
interface EbdsEvents extends DeviceEvents {
    /**
     * Called when the cashbox is removed.
     */
    void onCashboxRemoved();

    /**
     * Called when the cashbox is attached.
     */
    void onCashboxAttached();

    /**
     * Called when the cashbox is full.
     */
    void onCashboxFull();

    /**
     * Called when the transport is opened.
     */
    void onTransportOpened();

    /**
     * Called when the transport is closed.
     */
    void onTransportClosed();

    /**
     * Called when the device is disabled.
     */
    void onDisabled();

    /**
     * Called when a jam is detected.
     */
    void onJamDetected();

    /**
     * Called when a jam has been cleared.
     */
    void onJamCleared();

    /**
     * Called when cheat is detected.
     */
    void onCheatDetected();

    /**
     * Called when a bill has been escrowed.
     * 
     * @param denomination
     *            details about the bill that was escrowed.
     */
    void onNoteEscrowed(Denomination denomination);

    /**
     * Called when a bill has been returned.
     * 
     * @param denomination
     *            details about the bill that was returned.
     */
    void onNoteReturned(Denomination denomination);

    /**
     * Called when a bill has been stacked.
     * 
     * @param denomination
     *            details about the bill that was stacked.
     */
    void onNoteStacked(Denomination denomination);
}
