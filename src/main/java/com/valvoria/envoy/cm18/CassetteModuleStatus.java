/*
 * Translates numeric status codes reported by cassette modules into enum constants that pair a
 * code with a text description, exposed through the ModuleStatus interface. fromCode scans the
 * constants for a matching code and falls back to Reserved. isACassetteModule tells from a
 * module's letter whether these codes apply to it. The codes are not contiguous: gaps such as
 * 0x22, or 0x25 to 0x27, have no constant.
 */
package com.valvoria.envoy.cm18;

/**
 * Module Status Number
 */
public enum CassetteModuleStatus implements ModuleStatus {
    /**
     * Code 0 and every unlisted code both resolve to this constant through fromCode, so a caller
     * cannot tell a reported zero from an unknown value.
     */
    Reserved(0x0, "Reserved"),
    IdlePostReset(0x01, "IDLE (post reset)"),
    SyntaxError(0x02, "Wrong command"),
    Jam(0x03, "Generic jam"),
    Full(0x04, "Cassette full"),
    Empty(0x05, "Cassette empty"),
    Mismatched(0x06, "The setting of the cassette does not match the physical position"),
    Abort(0x07, "Abort"),
    EepromError(0x10, "EEPROM error"),
    SorterOutOfService(0x11, "Sorter out of service"),
    CassetteWithWrongAddress(0x12, "Cassette with wrong address"),
    WrongNoteCounter(0x13, "Wrong note counter"),
    ExternalRamError(0x14, "External RAM error"),
    StartTestNotComplete(0x15, "Start test not complete"),
    PinchRollerMalfunction(0x16, "Pinch roller malfunction"),
    FlashError(0x17, "Flash error"),
    FOTINDarkBeforeCashOut(0x18, "FOTIN not free (Dark) before a CASH_OUT operation"),
    FOTOUTDarkBeforeCashOut(0x19, "FOTOUT not free (Dark) before a CASH_OUT operation"),
    FOTINLightToDarkTimeoutDuringCashOut(0x1A, "FOTIN light to dark transition timeout during CASH_OUT operation"),
    FOTOUTLightToDarkTimeoutDuringCashOut(0x1B, "FOTOUT light to dark transition timeout during CASH_OUT operation"),
    FOTINDarkToLightTimeoutDuringCashOut(0x1C, "FOTIN dark to light transition timeout during CASH_OUT operation"),
    FOTOUTDarkToLightTimeoutDuringCashOut(0x1D, "FOTOUT dark to light transition timeout during CASH_OUT operation"),
    FOTOUTLightToDarkTimeoutDuringCashIn(0x20, "FOTOUT light to dark transition timeout during CASH_IN operation"),
    FOTOUTDarkToLightTimeoutDuringCashIn(0x21, "FOTOUT dark to light transition timeout during CASH_IN operation"),
    FOTINLightToDarkTimeoutDuringCashIn(0x23, "FOTIN light to dark transition timeout during CASH_IN operation"),
    FOTINDarkToLightTimeoutDuringCashIn(0x24, "FOTIN dark to light transition timeout during CASH_IN operation"),
    PresetOperationTimeout(0x28, "Preset operation timeout - No note or black foil detected"),
    HomeInOperationDarkToLightTimeout(0x2A, "Home - In operation dark to light transition timeout (Photo empty)"),
    FOTOUTRemainedDarkAtPresetOperationEnd(0x2B, "FOTOUT remains dark at the end of preset operation"),
    FOTINRemainedDarkAtPresetOperationEnd(0x2C, "FOTIN remains dark at the end of preset operation"),
    FOTOUTLightToDarkTimeoutDuringPresetHome(0x2D, "FOTOUT light to dark transition timeout - Preset/Home command"),
    FullCountOverTen(0x30, "Full count over ten - more than 10 notes are inserted after the full status"),
    FOTINDarkToLightTimeoutDuringPresetHome(0x31, "FOTOUT dark to light transition timeout - Preset/Home command"),
    FOTOUTDarkToLightTimeoutDuringPresetHome(0x32, "FOTOUT dark to light transition timeout - Preset/Home command"),
    FullDetectionTimeoutReverseHome(0x33, "Full detection timeout - Reverse Home command"),
    FOTOUTValueTooLow(0x38, "FOTOUT value too low"),
    FOTOUTValueTooHigh(0x39, "FOTOUT value too high"),
    FOTINValueTooLow(0x3A, "FOTIN value too low"),
    FOTINValueTooHigh(0x3B, "FOTIN value too high"),
    FirmwareInDownloadIncompatible(0x3C, "Firmware in download is not compatible"),
    BanknoteTooShort(0x3D, "Banknote too short"),
    RateTooHighDuringDeposit(0x3E, "Rate too high during deposit operation"),
    /**
     * Ok is 0x40, decimal 64; the two busy constants share one description, so only their codes
     * 0x41 and 0x42 tell them apart.
     */
    Ok(0x40, "Operation correctly executed"),
    Busy(0x41, "The unit is busy"),
    BusyStill(0x42, "The unit is busy"),
    UnexpectedInterrupt(0x6F, "Unexpected interrupt");

    private int code;
    private String description;

    CassetteModuleStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Walks values() in declaration order and returns the first constant whose code equals the
     * argument, so the cost grows linearly with the number of constants. For example, 0x3E returns
     * RateTooHighDuringDeposit, while 0x22, any negative number or anything above 0x6F returns
     * Reserved.
     */
    public static CassetteModuleStatus fromCode(int code) {
        //logic: default to "Reserved"
        CassetteModuleStatus determined = Reserved;
        // Every constant has a distinct code, so the break only ends the scan early and never
        // changes which constant is returned.
        for (CassetteModuleStatus enumerated : CassetteModuleStatus.values()) {
            if (enumerated.getCode() == code) {
                determined = enumerated;
                break;
            }
        }
        return determined;
    }

    // cassette modules are addressed by the letters 'A' to 'L'
    public static boolean isACassetteModule(char moduleId) {
        // The check is case-sensitive: 'a' and 'M' both return false, as does any digit or symbol.
        boolean rc;
        switch (moduleId) {
            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
                rc = true;
                break;
            default:
                rc = false;
                break;
        }
        return rc;
    }
}
