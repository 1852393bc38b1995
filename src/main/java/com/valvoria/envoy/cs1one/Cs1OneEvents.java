package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.DeviceEvents;
import com.valvoria.envoy.api.currency.Denomination;

/**
 * <p>The Cs1OneEvents extension simply exposes device level events.</p>
 */
@Deprecated
public interface Cs1OneEvents extends DeviceEvents {

    /**
     * <p>Method to allow the invocation of the onJammed event.</p> 
     */
    void onJammed();

    /**
     * <p>Method to allow the invocation of the onJamCleared event.</p>
     */
    void onJamCleared();

    /**
     * <p>Method to allow the invocation of the onNoteAccepted event.</p>
     * 
     * @param note the note accepted
     */
    void onNoteAccepted(Denomination note);

    /**
     * <p>Method to allow the invocation of the onBagFull event.</p>
     */
    void onBagFull();

    /**
     * <p>Method to allow the invocation of the onSafeDoorOpened event.</p>
     */
    void onSafeDoorOpened();

    /**
     * <p>Method to allow the invocation of the onBagRemoved event.</p>
     */
    void onBagRemoved();

    /**
     * <p>Method to allow the invocation of the onSafeDoorClosed event.</p>
     */
    void onSafeDoorClosed();

    /**
     * <p>Method to allow the invocation of the onBagReady event.</p>
     */
    void onBagReady();

    /**
     * <p>Method to allow the invocation of the onBagFullOK event.</p>
     */
    void onBagFullOk();

}  //  End interface Cs1OneEvents
