/*
 * Lists the status codes a SID status reply can carry, each pairing a numeric code with a flag
 * that marks it as a jam. fromValue turns a raw number into a constant by comparing low bytes in
 * declaration order, falling back to InvalidStatus; isValid wraps that lookup for one byte.
 * SidState does not read the jam flag; its hasJam and isDoorOpen switch on the constants
 * themselves.
 */
package com.valvoria.envoy.sid;

/**
 * The following StatusCode values are able to be returned by the SID device
 */
@Deprecated
public enum StatusCodes
{
    /**
     * Ready is declared first, so lookups of 0x00 and 0x100 both stop here; InvalidStatus is never
     * matched by value, only returned as the fallback.
     */
    Ready(0x00, false),
    Busy(0x02, false),
    /**
     * The fourteen constants built with true are exactly those SidState.hasJam lists, so a jam
     * code added or reclassified here needs the same change there.
     */
    Jam(0x03, true),
    HardwareFailure(0x04, false),
    IllegalRequest(0x05, false),
    FeederEmpty(0x06, false),
    ReceiptNotDeposited(0x07, false),
    StoppedDepositForRejectedBanknote(0x08, false),
    StoppedDepositForSuspectBanknote(0x09, false),
    StoppedDepositForDoublePickedBanknotes(0x0A, false),
    EEPROMMemoryHardwareError(0x0B, false),
    JournalHistoryMemoryHardwareError(0x0C, false),
    DoublePickingWarning(0x19, false),
    FrontOffsetScannerCalibrationError(0x30, false),
    RearOffsetScannerCalibrationError(0x31, false),
    FrontPWMScannerCalibrationError(0x32, false),
    FrontGainScannerCalibrationError(0x33, false),
    RearGainScannerCalibrationError(0x34, false),
    FrontCoefficientScannerCalibrationError(0x35, false),
    RearCoefficientScannerCalibrationError(0x36, false),
    RearPWMScannerCalibrationError(0x37, false),
    ScannerCalibrationError(0x3F, false),
    FeederInputJam(0x40, true),
    SwitchInputJam(0x41, true),
    RejectInputJam(0x42, true),
    BagInputJam(0x43, true),
    WheelsJam(0x44, true),
    WheelInputJam(0x45, true),
    WheelExitJam(0x46, true),
    TimeoutDecodingError(0x47, false),
    ExcessiveDocumentLength(0x48, false),
    PresserArmJam(0x49, true),
    FeederExitJam(0x4A, true),
    SwitchExitJam(0x4B, true),
    RejectExitJam(0x4C, true),
    BagExitJam(0x4D, true),
    RejectBoxFull(0x4E, false),
    ScannerJam(0x4F, true),
    DocumentsInPathWeldingError(0x70, false),
    WeldingRequestedButNoDocumentsInBag(0x71, false),
    OpeningClosingBagMovementError(0x72, false),
    CurrentRiseNotDetectedWeldingError(0x73, false),
    WeldingBarLocked(0x74, false),
    OpenDoorTimeoutExpired(0x75, false),
    /**
     * This, both magnet door codes, MachineOpened and both Interlock24V codes make
     * SidState.isDoorOpen report an open door whatever the reply's door flag says.
     */
    PickerDoorOpened(0x76, false),
    MagnetDoor1Opened(0x77, false),
    MagnetDoor2Opened(0x78, false),
    MachineOpened(0x79, false),
    Interlock24VOpen(0x7A, false),
    LiftMovementError(0x7B, false),
    Tensioner1MovementError(0x7C, false),
    MagneticHeadUncalibrated(0x7D, false),
    Tensioner2MovementError(0x7E, false),
    InnerWheelMovementError(0x7F, false),
    OuterWheelMovementError(0x80, false),
    WeldingMicrocontrollerError(0x81, false),
    WeldingIncompleteForInsufficientCurrent(0x82, false),
    Interlock24VHeadOpen(0x83, false),
    OpeningInputCoverMovementError(0x84, false),
    ClosingInputCoverMovementError(0x85, false),
    SealBagOutOfSequence(0x8C, false),
    IllegalRequestOpenDoor(0x90, false),
    IllegalRequestBagNotPresent(0x91, false),
    IllegalRequestBagClosed(0x92, false),
    IllegalRequestBagNotOpened(0x93, false),
    IllegalRequestCorrectLockCode(0x94, false),
    IllegalRequestLiftHigh(0x95, false),
    IllegalRequestLiftNotLow(0x96, false),
    IllegalRequestBagPresent(0x97, false),
    IllegalRequestIncorrectLockCode(0x98, false),
    IllegalRequestCalibrationEnabledInDiagnostic(0x99, false),
    
    BagFull(0x9B, false),
    InvalidStatus(0x100, false);

    private int value;
    private boolean jam;

    StatusCodes(int value, boolean jam)
    {
        this.value = value;
        this.jam = jam;
    }

    public int getValue()
    {
        return value;
    }

    public boolean isJam()
    {
        return jam;
    }

    public static StatusCodes fromValue(int value)
    {
        for (StatusCodes statusCode: values())
        {
            // Both sides are cut to eight bits and the first match wins, e.g. fromValue(0x14F)
            // returns ScannerJam.
            if ((statusCode.getValue() & 0xFF) == (value & 0xFF))
            {
                return statusCode;
            }
        }

        // Reached for a low byte no constant declares, such as 0x01, so callers never receive
        // null.
        return InvalidStatus;
    }

    /**
     * The byte widens with sign extension: (byte)0x9B arrives as -101, whose low byte 0x9B matches
     * BagFull, so the result is true.
     */
    public static boolean isValid(byte value)
    {
        return fromValue(value) != InvalidStatus;
    }
}
