/*
 * Describes a change between two status readings of the device as pairs of old and new flags for
 * doors, lock, note slots, buttons and modules, plus a status code and old and new status strings.
 * Each setter stores one pair together. For each pair, three queries answer from those two flags:
 * a rising edge (old false, new true), the current value (new only), and a falling edge (old true,
 * new false). A pair that is never set keeps both flags false, so its edge queries return false
 * and its current query returns false.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;

public class CM18EventData extends EventData implements Serializable {
    private int statusCode;
    /**
     * Both status strings start empty, so the getters return "" until setStatus is called, unless
     * setStatus is given null.
     */
    private String oldStatus = "";
    private String status = "";

    /**
     * Each was or had field holds the earlier reading and its now or has partner holds the latest
     * one; all default to false.
     */
    private boolean wasSafeDoorOpen;
    private boolean nowSafeDoorOpen;
    private boolean wasCassetteTrayOpen;
    private boolean nowCassetteTrayOpen;

    private boolean wasLocked;
    private boolean nowLocked;

    private boolean wasCoverOpen;
    private boolean nowCoverOpen;
    private boolean wasFeederOpen;
    private boolean nowFeederOpen;

    private boolean hadInputNotes;
    private boolean hasInputNotes;
    private boolean hadRejectNotes;
    private boolean hasRejectNotes;
    private boolean hadLeftNotes;
    private boolean hasLeftNotes;
    private boolean hadRightNotes;
    private boolean hasRightNotes;

    private boolean wasLeftButtonOn;
    private boolean nowLeftButtonOn;
    private boolean wasRightButtonOn;
    private boolean nowRightButtonOn;
    private boolean hadSuspectNotes;
    private boolean hasSuspectNotes;

    private boolean wasBookOpen;
    private boolean nowBookOpen;
    private boolean wasCageOpen;
    private boolean nowCageOpen;
    private boolean wasEscrowOpen;
    private boolean nowEscrowOpen;
    private boolean wasBagOpen;
    private boolean nowBagOpen;

    public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
    public int getStatusCode() { return this.statusCode;    }

    /**
     * Old and new status are stored together so that a reader gets both from the same update.
     */
    public void setStatus(String oldStatus, String status) {
        this.oldStatus = oldStatus;
        this.status = status;
    }
    public String getPreviousStatus() { return oldStatus;  }
    public String getCurrentStatus() { return status;  }

    public void setSafeDoorOpen(boolean oldSafeDoorOpen, boolean safeDoorOpen) {
        wasSafeDoorOpen = oldSafeDoorOpen;
        nowSafeDoorOpen = safeDoorOpen;
    }
    /**
     * True only on the transition: (false, true) gives opened true and closed false, while (true,
     * true) gives opened false, open true and closed false.
     */
    public boolean safeDoorOpened() { return !wasSafeDoorOpen && nowSafeDoorOpen; }
    public boolean safeDoorOpen() { return nowSafeDoorOpen; }
    public boolean safeDoorClosed() { return wasSafeDoorOpen && !nowSafeDoorOpen; }

    /**
     * The parameters share the field names, so this. is needed; without it the assignments would
     * only change the parameters.
     */
    public void setLock(boolean wasLocked, boolean nowLocked) {
        this.wasLocked = wasLocked;
        this.nowLocked = nowLocked;
    }
    /**
     * nowLocked is an edge query, true only when the lock went from off to on; use isLocked for
     * the current state.
     */
    public boolean nowLocked() { return !wasLocked && nowLocked; }
    public boolean isLocked() { return nowLocked; }
    /**
     * True only when the lock went from on to off.
     */
    public boolean nowUnlocked() { return  wasLocked && !nowLocked; }

    public void setCassetteTrayOpen(boolean oldCassetteTrayOpen, boolean cassetteTrayOpen) {
        wasCassetteTrayOpen = oldCassetteTrayOpen;
        nowCassetteTrayOpen = cassetteTrayOpen;
    }
    /**
     * Same edge pattern as the safe door: true only for the old false, new true pair.
     */
    public boolean cassetteTrayOpened() { return !wasCassetteTrayOpen && nowCassetteTrayOpen; }
    public boolean cassetteTrayOpen() { return nowCassetteTrayOpen; }
    public boolean cassetteTrayClosed() { return wasCassetteTrayOpen && !nowCassetteTrayOpen; }

    public void setCoverOpen(boolean oldCoverOpen, boolean coverOpen) {
        wasCoverOpen = oldCoverOpen;
        nowCoverOpen = coverOpen;
    }
    public boolean coverOpened() { return !wasCoverOpen && nowCoverOpen; }
    public boolean coverOpen() { return nowCoverOpen; }
    public boolean coverClosed() { return wasCoverOpen && !nowCoverOpen; }

    public void setFeederOpen(boolean oldFeederOpen, boolean feederOpen) {
        wasFeederOpen = oldFeederOpen;
        nowFeederOpen = feederOpen;
    }
    public boolean feederOpened() { return !wasFeederOpen && nowFeederOpen; }
    public boolean feederOpen() { return nowFeederOpen; }
    public boolean feederClosed() { return wasFeederOpen && !nowFeederOpen; }

    /**
     * Stores whether the input slot held notes before and after; noteAddedToInput is true only
     * when it was empty and now holds notes, not for each single note.
     */
    public void setInputSlotFilled(boolean oldInputSlotBusy, boolean inputSlotBusy) {
        hadInputNotes = oldInputSlotBusy;
        hasInputNotes = inputSlotBusy;
    }
    public boolean noteAddedToInput() { return !hadInputNotes && hasInputNotes; }
    public boolean notesOnInput() { return hasInputNotes; }
    /**
     * True only when notes were present in the earlier reading and are gone in the latest.
     */
    public boolean notesRemovedFromInput() { return hadInputNotes && !hasInputNotes; }

    public void setRejectSlotFilled(boolean oldRejectSlotBusy, boolean rejectSlotBusy) {
        hadRejectNotes = oldRejectSlotBusy;
        hasRejectNotes = rejectSlotBusy;
    }
    /**
     * Rising edge of the reject slot being filled; (true, true) gives false here while
     * notesOnReject is true.
     */
    public boolean noteAddedToReject() { return !hadRejectNotes && hasRejectNotes; }
    public boolean notesOnReject() { return hasRejectNotes; }
    public boolean notesRemovedFromReject() { return hadRejectNotes && !hasRejectNotes; }

    public void setLeftOutputSlotFilled(boolean oldLeftSlotBusy, boolean leftSlotBusy) {
        hadLeftNotes = oldLeftSlotBusy;
        hasLeftNotes = leftSlotBusy;
    }
    /**
     * Edge and current queries for the left output slot follow the same three-way pattern as the
     * input slot.
     */
    public boolean noteAddedToLeftOutput() { return !hadLeftNotes && hasLeftNotes; }
    public boolean notesOnLeftOutput() { return hasLeftNotes; }
    public boolean notesRemovedFromLeftOutput() { return hadLeftNotes && !hasLeftNotes; }

    public void setRightOutputSlotFilled(boolean oldRightSlotBusy, boolean rightSlotBusy) {
        hadRightNotes = oldRightSlotBusy;
        hasRightNotes = rightSlotBusy;
    }
    /**
     * Same pattern for the right output slot; each side is tracked only by its own pair of flags.
     */
    public boolean noteAddedToRightOutput() { return !hadRightNotes && hasRightNotes; }
    public boolean notesOnRightOutput() { return hasRightNotes; }
    public boolean notesRemovedFromRightOutput() { return hadRightNotes && !hasRightNotes; }

    public void setLeftExtBookBtnOn(boolean oldLeftExtBookBtnOn, boolean leftExtBookBtnOn) {
        wasLeftButtonOn = oldLeftExtBookBtnOn;
        nowLeftButtonOn = leftExtBookBtnOn;
    }
    /**
     * True only when the left external book button changed from off to on between the two
     * readings.
     */
    public boolean leftExternalBookButtonTurnedOn() { return !wasLeftButtonOn && nowLeftButtonOn; }
    public boolean leftExternalBookButtonOn() { return nowLeftButtonOn; }
    public boolean leftExternalBookButtonTurnedOff() { return wasLeftButtonOn && !nowLeftButtonOn; }

    public void setRightExtBookBtnOn(boolean oldRightExtBookBtnOn, boolean rightExtBookBtnOn) {
        wasRightButtonOn = oldRightExtBookBtnOn;
        nowRightButtonOn = rightExtBookBtnOn;
    }
    /**
     * Right button edge; independent of the left button flags.
     */
    public boolean rightExternalBookButtonTurnedOn() { return !wasRightButtonOn && nowRightButtonOn; }
    public boolean rightExternalBookButtonOn() { return nowRightButtonOn; }
    public boolean rightExternalBookButtonTurnedOff() { return wasRightButtonOn && !nowRightButtonOn; }

    /**
     * The pocket slot flags are stored as suspect-note flags, so suspectNoteDetected is the rising
     * edge of the pocket slot becoming busy.
     */
    public void setPocketSlotFilled(boolean oldPocketSlotBusy, boolean pocketSlotBusy) {
        hadSuspectNotes = oldPocketSlotBusy;
        hasSuspectNotes = pocketSlotBusy;
    }
    public boolean suspectNoteDetected() { return !hadSuspectNotes && hasSuspectNotes; }
    public boolean holdingSuspectNotes() { return hasSuspectNotes; }
    /**
     * True when the pocket slot was busy in the earlier reading and is empty in the latest.
     */
    public boolean suspectNotesRemoved() { return hadSuspectNotes && !hasSuspectNotes; }

    public void setBookOpen(boolean oldBookOpen, boolean bookOpen) {
        wasBookOpen = oldBookOpen;
        nowBookOpen = bookOpen;
    }
    /**
     * Rising edge of the book module opening; bookModuleOpen gives the latest state alone.
     */
    public boolean bookModuleOpened() { return !wasBookOpen && nowBookOpen; }
    public boolean bookModuleOpen() { return nowBookOpen; }
    public boolean bookModuleClosed() { return wasBookOpen && !nowBookOpen; }

    public void setCageOpen(boolean oldCageOpen, boolean cageOpen) {
        wasCageOpen = oldCageOpen;
        nowCageOpen = cageOpen;
    }
    /**
     * Cage module edges follow the same pattern; a cage that stays open gives opened false and
     * open true.
     */
    public boolean cageModuleOpened() { return !wasCageOpen && nowCageOpen; }
    public boolean cageModuleOpen() { return
            nowCageOpen; }
    public boolean cageModuleClosed() { return wasCageOpen && !nowCageOpen; }

    public void setEscrowOpen(boolean oldEscrowOpen, boolean escrowOpen) {
        wasEscrowOpen = oldEscrowOpen;
        nowEscrowOpen = escrowOpen;
    }
    /**
     * Escrow edge query; true only for the old closed, new open pair.
     */
    public boolean escrowModuleOpened(){return !wasEscrowOpen && nowEscrowOpen;}
    public boolean escrowModuleOpen() { return nowEscrowOpen; }
    public boolean escrowModuleClosed() { return wasEscrowOpen && !nowEscrowOpen; }

    /**
     * Named differently from the other setters but stores the bag module's old and new open flags
     * in the same way.
     */
    public void setBagModuleState(boolean oldBagOpen, boolean bagOpen) {
        wasBagOpen = oldBagOpen;
        nowBagOpen = bagOpen;
    }
    public boolean bagModuleOpened() { return !wasBagOpen && nowBagOpen; }
    public boolean bagModuleOpen() { return nowBagOpen; }
    public boolean bagModuleClosed() { return wasBagOpen && !nowBagOpen; }
}
