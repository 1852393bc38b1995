package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.devices.DeviceState;

import java.rmi.RemoteException;

/**
 * Used to hold the state of the SID.
 */
public class SidState extends DeviceState
{
    /**
     * Slots are numbered 1 to MAX_SLOT_POS from outside, while the backing array is indexed 0 to
     * MAX_SLOT_POS - 1.
     */
    private static final int MAX_SLOT_POS = 3;
    private static final String MSG_INVALID_CURRENCY_SLOT = "Invalid slot position provided.";
    
    /**
     * Every slot starts as null until setCurrencyForSlot assigns it, so getCurrencyForSlot can
     * return null for a valid slot.
     */
    private CurrencyCode[] currencySlots = new CurrencyCode[MAX_SLOT_POS];
    private StatusRsp lastNoteRsp;
    
    private boolean wasDoorOpen = false;
    private boolean wasJammed = false;
    private boolean wasBagFull = false;
    
    /**
     * Creates a new instance.
     * @param registeredDeviceName The Name of the device associated with
     * this state object.
     */
    public SidState(String registeredDeviceName)
    {
        super(registeredDeviceName);
    }
    
    /**
     * Gets the Currency Code associate with a given slot.
     * @param slot The slot position to retrieve currency type.
     * @return The currency code placed in the requested slot.
     */
    public CurrencyCode getCurrencyForSlot(int slot)
    {
        // Valid slots are 1 to 3; slot 0 or 4 throws instead of reading past the array. For
        // example, slot 2 reads currencySlots[1].
        if (slot > 0 && slot <= MAX_SLOT_POS) {
            return currencySlots[slot - 1];
        } else {
            throw new IllegalArgumentException(MSG_INVALID_CURRENCY_SLOT);
        }
    }
    
    /**
     * Sets the currency code for the given slot.
     * @param slot The slot position.
     * @param currency The currency code for the given slot.
     */
    public void setCurrencyForSlot(int slot, CurrencyCode currency)
    {
        // Uses the same 1-based bounds as the getter. Passing a null currency clears the slot,
        // which getCurrencySlot then never matches.
        if (slot > 0 && slot <= MAX_SLOT_POS) {
            currencySlots[slot - 1] = currency;
        } else {
            throw new IllegalArgumentException(MSG_INVALID_CURRENCY_SLOT);
        }
    }

    /**
     * Gets the Last Status Response we received for the SID
     * @return The last response we received for the SID
     */
    public StatusRsp getLastNoteRsp() {
        return lastNoteRsp;
    }

    /**
     * Sets the last status response for the SID
     * @param lastNoteRsp The current status of the SID
     */
    public void setLastNoteRsp(StatusRsp lastNoteRsp) {
        this.lastNoteRsp = lastNoteRsp;
    }
    
    /**
     * Gets a slot position based on supported Currency Code.
     * Will return -1 if none of the slots contain the supplied currency code.
     * @param currencyCode The currency code to search for.
     * @return The slot using the supplied currency code.
     */
    public int getCurrencySlot(CurrencyCode currencyCode)
    {
        // Default result is not found.
        int result = -1;
        // A null code returns -1 at once, so empty slots are never reported as holding a null
        // currency.
        if (currencyCode != null) {
            for (int pos = 0; pos < currencySlots.length; pos++) {
                // This compares references. If the same currency was put in several slots, the
                // lowest slot number wins because the loop stops at the first match.
                if (currencySlots[pos] == currencyCode) {
                    // The slots are one indexed and 0 based array.
                    result = pos + 1;
                    break;
                }
            }
        }
        return result;
    }    
    
    /**
     * Returns true if either the status code names an opened door or interlock, or the response's
     * own doorOpened flag is set. A closed flag alone cannot cancel a door-open status code.
     */
    protected boolean isDoorOpen(com.valvoria.envoy.sid.StatusCodes statusCode, boolean doorIsOpened)
    {
        // The statuses that indicate the door is open indicate something has
        // been activated.  The doorOpened status indicates if the door is
        // opened and the simple indication that the door is opened.
        boolean result;
        
        switch (statusCode) {
            case MachineOpened:
            case MagnetDoor1Opened:
            case MagnetDoor2Opened:
            case PickerDoorOpened:
            case Interlock24VHeadOpen:
            case Interlock24VOpen:
                result = true;
                break;
            default:
                result = false;
        }
        
        // Return the indication and the standard indication of the door state.
        return (result || doorIsOpened);
    }
    
    /**
     * This list repeats the entries built with jam = true in StatusCodes. A new jam code must be
     * added here as well, or it will not raise JAMMED.
     */
    protected boolean hasJam(com.valvoria.envoy.sid.StatusCodes statusCode)
    {
        // Determine if the status code indicates a jam has occurred.
        boolean result;
        switch (statusCode) {
            case BagExitJam:
            case BagInputJam:
            case FeederExitJam:
            case FeederInputJam:
            case Jam:
            case PresserArmJam:
            case RejectExitJam:
            case RejectInputJam:
            case ScannerJam:
            case SwitchExitJam:
            case SwitchInputJam:
            case WheelExitJam:
            case WheelInputJam:
            case WheelsJam:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
    
    /**
     * Publishes an event only when a condition changes against the previous call, so an unchanged
     * status raises nothing. The first call compares against all-false flags, so any condition
     * already present is reported then. A null statusRsp, or a null status code in the switches,
     * throws NullPointerException.
     */
    public void detectAndPublishEvents(StatusRsp statusRsp) throws RemoteException
    {
        String deviceName = this.getRegisteredName();
        
        // Determine if the new response contains an event.
        com.valvoria.envoy.sid.StatusCodes statusCode = statusRsp.getStatusCode();

        // Determine if the door is opened based on status code and the
        // door opened indicator.
        boolean doorIsOpened = isDoorOpen(statusCode, statusRsp.isDoorOpened());

        // Determine if the status code indicates a jam has occurred.
        boolean hasJam = hasJam(statusCode);
        
        // Basically, if Bag is full, it is in a warning state.
        boolean isBagFull = (statusCode == com.valvoria.envoy.sid.StatusCodes.BagFull);
        
        // The class level variables are the current states used to compare against
        // the new received state and the local variables are the results of the
        // incoming state.  Check to see if the states have changed and notify
        // clients.
        if (wasDoorOpen && !doorIsOpened) {
            publishEvent(new Event(deviceName, EnvoyEvent.DOOR_CLOSED));
        } else if (doorIsOpened && !wasDoorOpen) {
            publishEvent(new Event(deviceName, EnvoyEvent.DOOR_OPEN));
        }

        if (wasJammed && !hasJam) {
            publishEvent(new Event(deviceName, EnvoyEvent.JAM_CLEARED));
        } else if (hasJam && !wasJammed) {
            publishEvent(new Event(deviceName, EnvoyEvent.JAMMED));
        }

        if (wasBagFull && !isBagFull) {
            publishEvent(new Event(deviceName, EnvoyEvent.BAG_FULLOK));            
        } else if (isBagFull && !wasBagFull) {
            publishEvent(new Event(deviceName, EnvoyEvent.BAG_FULL));
        }
        
        // Now the current states must be set.
        wasDoorOpen = doorIsOpened;
        wasJammed = hasJam;
        wasBagFull = isBagFull;
    }
    
    protected void publishEvent(Event event)
    {
        // Events go to the shared queue, not straight to clients.
        QueueMgr.enqueue(event);
    }
}
