/*
 * Carries one decoded SID status reply as a mutable bean: a status code, many sensor and switch
 * flags, a NoteValidation reference, a welding value, a diagnostic byte array and four image
 * sizes. Each field is written only by its own setter and read back unchanged by its getter;
 * nothing checks ranges or ties one field to another. SidState keeps the latest instance through
 * setLastNoteRsp and, in detectAndPublishEvents, reads only getStatusCode and isDoorOpened to
 * choose the door, jam and bag-full events it enqueues. Fields never set keep Java defaults:
 * false, 0 or null.
 */
package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.iface.APIObject;

/**
 * There is no constructor beyond the implicit one, so a new instance starts with a null status
 * code, every flag false and every number 0 until the setters fill it in.
 */
@Deprecated
public class StatusRsp extends APIObject
{
    /**
     * Stored exactly as given; nothing here compares it with the array length or with any other
     * field.
     */
    private int responseLength;
    /**
     * Null until setStatusCode is called. SidState.detectAndPublishEvents passes this value into
     * switch statements, and a switch on a null enum throws NullPointerException, so a reply must
     * carry a code before it reaches that method.
     */
    private StatusCodes statusCode;
    /**
     * These flags are independent of the status code: a reply may hold StatusCodes.FeederEmpty
     * while feederEmpty stays false, and SidState reads neither this group nor the one below when
     * raising events.
     */
    private boolean pickingPhotosensor1Blocked;
    private boolean pickingPhotosensor2Blocked;
    private boolean diverter1;
    private boolean presserArm;
    private boolean rejectBoxPhotosensor1Blocked;
    private boolean bagInputBlocked;
    private boolean picker;
    private boolean feederEmpty;
    private boolean doublePicking1A;
    private boolean doublePicking2A;
    private boolean doublePicking3A;
    private boolean bagTensioner1;
    private boolean bagTensioner2;
    private boolean documentRejected;
    private boolean diverter2;
    private boolean photosensor1NotCovered;
    private boolean photosensor2NotCovered;
    private boolean photosensor3NotCovered;
    private boolean photosensor4NotCovered;
    private boolean bagStepperMotorCounterPhotosensor;
    /**
     * The accessors for this field are named is24VInterlockDoorOK and set24VInterlockDoorOK, so
     * searching by field name will not find them.
     */
    private boolean interlockDookOK;
    /**
     * Holds a reference to whatever NoteValidation the setter received, or null when none was set.
     */
    private NoteValidation noteValidation;

    /**
     * SidState.isDoorOpen ORs this flag with the door-type status codes, so true here raises
     * DOOR_OPEN even when the code is Ready, and false here does not stop a MachineOpened code
     * from doing the same.
     */
    private boolean doorOpened;
    private boolean bagPresent;
    private boolean bagReadyForWelding;
    private boolean bagReadyForReceivingBanknotes;
    private boolean lockOpenedWithCorrectCode;
    private boolean liftUpSwitch;
    private boolean liftDownSwitch;
    /**
     * Eight separate flags rather than an array; code that walks the bag sensors must name each
     * one.
     */
    private boolean bagPhotosensor1Blocked;
    private boolean bagPhotosensor2Blocked;
    private boolean bagPhotosensor3Blocked;
    private boolean bagPhotosensor4Blocked;
    private boolean bagPhotosensor5Blocked;
    private boolean bagPhotosensor6Blocked;
    private boolean bagPhotosensor7Blocked;
    private boolean bagPhotosensor8Blocked;
    /**
     * These door and cover switches are not consulted by SidState, whose door decision rests only
     * on the status code and doorOpened.
     */
    private boolean pickerDoor;
    private boolean magneticDoor1Switch;
    private boolean magneticDoor2Switch;
    private boolean bagInputPhotosensorBlocked;
    private boolean machineOpened;
    private boolean rejectBoxPhotosensor2Blocked;
    /**
     * Read and written through is24VInterlockHeadOK and set24VInterlockHeadOK.
     */
    private boolean interlockHeadOK;
    private boolean insideWheelPhotosensorBlocked;
    private boolean outsideWheelPhotosensorBlocked;
    private boolean wheelEntrancePhotosensorBlocked;
    /**
     * An int with no range check, so values outside 0 to 100 are kept as given.
     */
    private int lastWeldingPercentagePriorToPowerFailure;
    /**
     * Shared, not copied: the setter stores the caller's array and the getter hands back that same
     * array, so a change made through either reference shows in this object.
     */
    private byte[] magneticOpticalExpansionDiagInfo;
    /**
     * The four image sizes are plain ints with no check for negative values or any relation to
     * responseLength.
     */
    private int frontDocumentImageSize;
    private int backDocumentImageSize;
    private int magneticDocumentImageSize;
    private int ultravioletDocumentImageSize;

    public int getResponseLength()
    {
        return responseLength;
    }

    /**
     * May return null when no code has been set; see the field above for what that means to
     * SidState.
     */
    public StatusCodes getStatusCode()
    {
        return statusCode;
    }

    public boolean isPickingPhotosensor1Blocked()
    {
        return pickingPhotosensor1Blocked;
    }

    public boolean isPickingPhotosensor2Blocked()
    {
        return pickingPhotosensor2Blocked;
    }

    public boolean isDiverter1()
    {
        return diverter1;
    }

    public boolean isPresserArm()
    {
        return presserArm;
    }

    public boolean isRejectBoxPhotosensor1Blocked()
    {
        return rejectBoxPhotosensor1Blocked;
    }

    public boolean isBagInputBlocked()
    {
        return bagInputBlocked;
    }

    public boolean isPicker()
    {
        return picker;
    }

    public boolean isFeederEmpty()
    {
        return feederEmpty;
    }

    public boolean isDoublePicking1A()
    {
        return doublePicking1A;
    }

    public boolean isDoublePicking2A()
    {
        return doublePicking2A;
    }

    public boolean isDoublePicking3A()
    {
        return doublePicking3A;
    }

    public boolean isBagTensioner1()
    {
        return bagTensioner1;
    }

    public boolean isBagTensioner2()
    {
        return bagTensioner2;
    }

    /**
     * Because the prefix is was rather than is or get, JavaBeans introspection does not pair this
     * with setDocumentRejected as one readable property.
     */
    public boolean wasDocumentRejected()
    {
        return documentRejected;
    }

    public boolean isDiverter2()
    {
        return diverter2;
    }

    public boolean isPhotosensor1NotCovered()
    {
        return photosensor1NotCovered;
    }

    public boolean isPhotosensor2NotCovered()
    {
        return photosensor2NotCovered;
    }

    public boolean isPhotosensor3NotCovered()
    {
        return photosensor3NotCovered;
    }

    public boolean isPhotosensor4NotCovered()
    {
        return photosensor4NotCovered;
    }

    public boolean isBagStepperMotorCounterPhotosensor()
    {
        return bagStepperMotorCounterPhotosensor;
    }

    public boolean is24VInterlockDoorOK()
    {
        return interlockDookOK;
    }

    /**
     * Returns the stored reference itself, which may be null.
     */
    public NoteValidation getNoteValidation()
    {
        return noteValidation;
    }

    /**
     * Read by SidState.detectAndPublishEvents on every reply, where it is combined with the status
     * code to decide between DOOR_OPEN and DOOR_CLOSED.
     */
    public boolean isDoorOpened()
    {
        return doorOpened;
    }

    public boolean isBagPresent()
    {
        return bagPresent;
    }

    public boolean isBagReadyForWelding()
    {
        return bagReadyForWelding;
    }

    public boolean isBagReadyForReceivingBanknotes()
    {
        return bagReadyForReceivingBanknotes;
    }

    /**
     * Like wasDocumentRejected, this getter's was prefix keeps JavaBeans introspection from
     * matching it with setLockOpenedWithCorrectCode.
     */
    public boolean wasLockOpenedWithCorrectCode()
    {
        return lockOpenedWithCorrectCode;
    }

    public boolean isLiftUpSwitch()
    {
        return liftUpSwitch;
    }

    public boolean isLiftDownSwitch()
    {
        return liftDownSwitch;
    }

    public boolean isBagPhotosensor1Blocked()
    {
        return bagPhotosensor1Blocked;
    }

    public boolean isBagPhotosensor2Blocked()
    {
        return bagPhotosensor2Blocked;
    }

    public boolean isBagPhotosensor3Blocked()
    {
        return bagPhotosensor3Blocked;
    }

    public boolean isBagPhotosensor4Blocked()
    {
        return bagPhotosensor4Blocked;
    }

    public boolean isBagPhotosensor5Blocked()
    {
        return bagPhotosensor5Blocked;
    }

    public boolean isBagPhotosensor6Blocked()
    {
        return bagPhotosensor6Blocked;
    }

    public boolean isBagPhotosensor7Blocked()
    {
        return bagPhotosensor7Blocked;
    }

    public boolean isBagPhotosensor8Blocked()
    {
        return bagPhotosensor8Blocked;
    }

    public boolean isPickerDoor()
    {
        return pickerDoor;
    }

    public boolean isMagneticDoor1Switch()
    {
        return magneticDoor1Switch;
    }

    public boolean isMagneticDoor2Switch()
    {
        return magneticDoor2Switch;
    }

    public boolean isBagInputPhotosensorBlocked()
    {
        return bagInputPhotosensorBlocked;
    }

    public boolean isMachineOpened()
    {
        return machineOpened;
    }

    public boolean isRejectBoxPhotosensor2Blocked()
    {
        return rejectBoxPhotosensor2Blocked;
    }

    public boolean is24VInterlockHeadOK()
    {
        return interlockHeadOK;
    }

    public boolean isInsideWheelPhotosensorBlocked()
    {
        return insideWheelPhotosensorBlocked;
    }

    public boolean isOutsideWheelPhotosensorBlocked()
    {
        return outsideWheelPhotosensorBlocked;
    }

    public boolean isWheelEntrancePhotosensorBlocked()
    {
        return wheelEntrancePhotosensorBlocked;
    }

    public int getLastWeldingPercentagePriorToPowerFailure()
    {
        return lastWeldingPercentagePriorToPowerFailure;
    }

    /**
     * Returns the internal array itself, or null if none was set.
     */
    public byte[] getMagneticOpticalExpansionDiagInfo()
    {
        return magneticOpticalExpansionDiagInfo;
    }

    public int getFrontDocumentImageSize()
    {
        return frontDocumentImageSize;
    }

    public int getBackDocumentImageSize()
    {
        return backDocumentImageSize;
    }

    public int getMagneticDocumentImageSize()
    {
        return magneticDocumentImageSize;
    }

    public int getUltravioletDocumentImageSize()
    {
        return ultravioletDocumentImageSize;
    }

    public void setResponseLength(int responseLength)
    {
        this.responseLength = responseLength;
    }

    /**
     * Accepts null. A value taken from StatusCodes.fromValue is never null, since unknown bytes
     * map to InvalidStatus, which SidState's switches treat as neither a jam nor an open door.
     */
    public void setStatusCode(StatusCodes statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setPickingPhotosensor1Blocked(boolean pickingPhotosensor1Blocked)
    {
        this.pickingPhotosensor1Blocked = pickingPhotosensor1Blocked;
    }

    public void setPickingPhotosensor2Blocked(boolean pickingPhotosensor2Blocked)
    {
        this.pickingPhotosensor2Blocked = pickingPhotosensor2Blocked;
    }

    public void setDiverter1(boolean diverter1)
    {
        this.diverter1 = diverter1;
    }

    public void setPresserArm(boolean presserArm)
    {
        this.presserArm = presserArm;
    }

    public void setRejectBoxPhotosensor1Blocked(boolean rejectBoxPhotosensor1Blocked)
    {
        this.rejectBoxPhotosensor1Blocked = rejectBoxPhotosensor1Blocked;
    }

    public void setBagInputBlocked(boolean bagInputBlocked)
    {
        this.bagInputBlocked = bagInputBlocked;
    }

    public void setPicker(boolean picker)
    {
        this.picker = picker;
    }

    public void setFeederEmpty(boolean feederEmpty)
    {
        this.feederEmpty = feederEmpty;
    }

    public void setDoublePicking1A(boolean doublePicking1A)
    {
        this.doublePicking1A = doublePicking1A;
    }

    public void setDoublePicking2A(boolean doublePicking2A)
    {
        this.doublePicking2A = doublePicking2A;
    }

    public void setDoublePicking3A(boolean doublePicking3A)
    {
        this.doublePicking3A = doublePicking3A;
    }

    public void setBagTensioner1(boolean bagTensioner1)
    {
        this.bagTensioner1 = bagTensioner1;
    }

    public void setBagTensioner2(boolean bagTensioner2)
    {
        this.bagTensioner2 = bagTensioner2;
    }

    public void setDocumentRejected(boolean documentRejected)
    {
        this.documentRejected = documentRejected;
    }

    public void setDiverter2(boolean diverter2)
    {
        this.diverter2 = diverter2;
    }

    public void setPhotosensor1NotCovered(boolean photosensor1NotCovered)
    {
        this.photosensor1NotCovered = photosensor1NotCovered;
    }

    public void setPhotosensor2NotCovered(boolean photosensor2NotCovered)
    {
        this.photosensor2NotCovered = photosensor2NotCovered;
    }

    public void setPhotosensor3NotCovered(boolean photosensor3NotCovered)
    {
        this.photosensor3NotCovered = photosensor3NotCovered;
    }

    public void setPhotosensor4NotCovered(boolean photosensor4NotCovered)
    {
        this.photosensor4NotCovered = photosensor4NotCovered;
    }

    public void setBagStepperMotorCounterPhotosensor(boolean bagStepperMotorCounterPhotosensor)
    {
        this.bagStepperMotorCounterPhotosensor = bagStepperMotorCounterPhotosensor;
    }

    /**
     * Writes interlockDookOK, the field read by is24VInterlockDoorOK.
     */
    public void set24VInterlockDoorOK(boolean interlockDookOK)
    {
        this.interlockDookOK = interlockDookOK;
    }

    public void setNoteValidation(NoteValidation noteValidation)
    {
        this.noteValidation = noteValidation;
    }

    /**
     * This is the only door input SidState reads besides the status code; the per-door switch
     * setters below have no effect on published events.
     */
    public void setDoorOpened(boolean doorOpened)
    {
        this.doorOpened = doorOpened;
    }

    public void setBagPresent(boolean bagPresent)
    {
        this.bagPresent = bagPresent;
    }

    public void setBagReadyForWelding(boolean bagReadyForWelding)
    {
        this.bagReadyForWelding = bagReadyForWelding;
    }

    public void setBagReadyForReceivingBanknotes(boolean bagReadyForReceivingBanknotes)
    {
        this.bagReadyForReceivingBanknotes = bagReadyForReceivingBanknotes;
    }

    public void setLockOpenedWithCorrectCode(boolean lockOpenedWithCorrectCode)
    {
        this.lockOpenedWithCorrectCode = lockOpenedWithCorrectCode;
    }

    public void setLiftUpSwitch(boolean liftUpSwitch)
    {
        this.liftUpSwitch = liftUpSwitch;
    }

    public void setLiftDownSwitch(boolean liftDownSwitch)
    {
        this.liftDownSwitch = liftDownSwitch;
    }

    public void setBagPhotosensor1Blocked(boolean bagPhotosensor1Blocked)
    {
        this.bagPhotosensor1Blocked = bagPhotosensor1Blocked;
    }

    public void setBagPhotosensor2Blocked(boolean bagPhotosensor2Blocked)
    {
        this.bagPhotosensor2Blocked = bagPhotosensor2Blocked;
    }

    public void setBagPhotosensor3Blocked(boolean bagPhotosensor3Blocked)
    {
        this.bagPhotosensor3Blocked = bagPhotosensor3Blocked;
    }

    public void setBagPhotosensor4Blocked(boolean bagPhotosensor4Blocked)
    {
        this.bagPhotosensor4Blocked = bagPhotosensor4Blocked;
    }

    public void setBagPhotosensor5Blocked(boolean bagPhotosensor5Blocked)
    {
        this.bagPhotosensor5Blocked = bagPhotosensor5Blocked;
    }

    public void setBagPhotosensor6Blocked(boolean bagPhotosensor6Blocked)
    {
        this.bagPhotosensor6Blocked = bagPhotosensor6Blocked;
    }

    public void setBagPhotosensor7Blocked(boolean bagPhotosensor7Blocked)
    {
        this.bagPhotosensor7Blocked = bagPhotosensor7Blocked;
    }

    public void setBagPhotosensor8Blocked(boolean bagPhotosensor8Blocked)
    {
        this.bagPhotosensor8Blocked = bagPhotosensor8Blocked;
    }

    public void setPickerDoor(boolean pickerDoor)
    {
        this.pickerDoor = pickerDoor;
    }

    public void setMagneticDoor1Switch(boolean magneticDoor1Switch)
    {
        this.magneticDoor1Switch = magneticDoor1Switch;
    }

    public void setMagneticDoor2Switch(boolean magneticDoor2Switch)
    {
        this.magneticDoor2Switch = magneticDoor2Switch;
    }

    public void setBagInputPhotosensorBlocked(boolean bagInputPhotosensorBlocked)
    {
        this.bagInputPhotosensorBlocked = bagInputPhotosensorBlocked;
    }

    public void setMachineOpened(boolean machineOpened)
    {
        this.machineOpened = machineOpened;
    }

    public void setRejectBoxPhotosensor2Blocked(boolean rejectBoxPhotosensor2Blocked)
    {
        this.rejectBoxPhotosensor2Blocked = rejectBoxPhotosensor2Blocked;
    }

    /**
     * Writes interlockHeadOK, the field read by is24VInterlockHeadOK.
     */
    public void set24VInterlockHeadOK(boolean interlockHeadOK)
    {
        this.interlockHeadOK = interlockHeadOK;
    }

    public void setInsideWheelPhotosensorBlocked(boolean insideWheelPhotosensorBlocked)
    {
        this.insideWheelPhotosensorBlocked = insideWheelPhotosensorBlocked;
    }

    public void setOutsideWheelPhotosensorBlocked(boolean outsideWheelPhotosensorBlocked)
    {
        this.outsideWheelPhotosensorBlocked = outsideWheelPhotosensorBlocked;
    }

    public void setWheelEntrancePhotosensorBlocked(boolean wheelEntrancePhotosensorBlocked)
    {
        this.wheelEntrancePhotosensorBlocked = wheelEntrancePhotosensorBlocked;
    }

    /**
     * Stores the number unchanged, with no clamping to a percentage range.
     */
    public void setLastWeldingPercentagePriorToPowerFailure(int lastWeldingPercentagePriorToPowerFailure)
    {
        this.lastWeldingPercentagePriorToPowerFailure = lastWeldingPercentagePriorToPowerFailure;
    }

    /**
     * Keeps the caller's array without copying, so later writes to it by the caller change what
     * getMagneticOpticalExpansionDiagInfo returns.
     */
    public void setMagneticOpticalExpansionDiagInfo(byte[] magneticOpticalExpansionDiagInfo)
    {
        this.magneticOpticalExpansionDiagInfo = magneticOpticalExpansionDiagInfo;
    }

    public void setFrontDocumentImageSize(int frontDocumentImageSize)
    {
        this.frontDocumentImageSize = frontDocumentImageSize;
    }

    public void setBackDocumentImageSize(int backDocumentImageSize)
    {
        this.backDocumentImageSize = backDocumentImageSize;
    }

    public void setMagneticDocumentImageSize(int magneticDocumentImageSize)
    {
        this.magneticDocumentImageSize = magneticDocumentImageSize;
    }

    public void setUltravioletDocumentImageSize(int ultravioletDocumentImageSize)
    {
        this.ultravioletDocumentImageSize = ultravioletDocumentImageSize;
    }

}
