/*
 * Wraps a raw device reply and decodes fields at fixed offsets: the response code at byte 15 and a
 * status area from byte 54 onward. Most getters pick one bit by shifting right and masking with 1.
 * The room getters pick a nibble or a bit pair and map it to a label, falling back to Error for
 * unknown codes. CommonBlockRsp is built in the constructor, and subclasses override
 * responseCodeDescription to add codes of their own.
 */
package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.iface.APIObject;

public class Response extends APIObject {
    /**
     * Kept as passed in, and every getter indexes into it. A reply shorter than 74 bytes makes the
     * status getters throw ArrayIndexOutOfBoundsException.
     */
    private byte[] byteResponse;
    private CommonBlockRsp commonBlockRsp;
    /**
     * These labels are shared by the room status getters, and ERROR is also the fallback for any
     * code that no case matches.
     */
    private static final String NORMAL = "Normal";
    private static final String EMPTY = "Empty";
    private static final String NEAR_EMPTY = "Near Empty";
    private static final String DISABLED = "Disabled";
    private static final String FULL = "Full";
    private static final String NEAR_FULL = "Near Full";
    private static final String ERROR = "Error";

    public Response(byte[] byteResponse) {
        this.byteResponse = byteResponse;

        // always parse the Common Block Response so it is available immediately
        this.commonBlockRsp = new CommonBlockRsp(byteResponse);
    }

    public byte[] getByteResponse() {
        return byteResponse;
    }

    public byte getResponseCode() {
        // Returned as a signed byte, so 0x80 comes back as -128.
        return byteResponse[15];
    }

    public String responseCodeDescription() {
        String responseCodeDescription;
        // Only 0x00, 0x80 and 0xFF are known here; subclasses override this method to add codes,
        // and any other value gets the generic invalid text.
        if (getByteResponse()[15] == 0x00) responseCodeDescription = "Normal End.";
        else if (getByteResponse()[15] == (byte)0x80) responseCodeDescription = "Abnormal End.";
        else if (getByteResponse()[15] == (byte)0xFF) responseCodeDescription = "Invalid Command.";
        else responseCodeDescription = "Invalid response code from HCM2.";


        return responseCodeDescription;
    }

    public CommonBlockRsp getCommonBlockRsp() {
        return commonBlockRsp;
    }

    /**
     * Shutter Area
     */

    public boolean shutterAreaHasBanknote() {
        // Bit 7 is the highest bit. The final & 1 discards whatever sign extension the shift
        // copied in from a negative byte.
        return ((byteResponse[54] >> 7) & 1) == 1;
    }
    public boolean cashSlotHasBanknote() {
        return ((byteResponse[54] >> 6) & 1) == 1;
    }
    public boolean cashSlotBanknoteInWrongPosition() {
        return ((byteResponse[54] >> 5) & 1) == 1;
    }

    /**
     * Escrow Area
     */

    public boolean escrowFull() {
        // Byte 55 holds escrow full and empty in bits 7 and 6, and upper reject box full and empty
        // in bits 5 and 4. Byte 56 carries the two cash-count flags in bits 7 and 6.
        return ((byteResponse[55] >> 7) & 1) == 1;
    }
    public boolean escrowEmpty() {
        return ((byteResponse[55] >> 6) & 1) == 1;
    }
    public boolean upperRejectBoxFull() {
        return ((byteResponse[55] >> 5) & 1) == 1;
    }
    public boolean upperRejectBoxEmpty() {
        return ((byteResponse[55] >> 4) & 1) == 1;
    }
    public boolean notesAreRejectedInCashCount() {
        return ((byteResponse[56] >> 7) & 1) == 1;
    }
    public boolean escrowIsFullForCashCount() {
        return ((byteResponse[56] >> 6) & 1) == 1;
    }

    /**
     * Unit In Position Area (if true, unit is in position)
     */

    public boolean upperUnitInPosition() {
        // Bytes 58 to 60 carry the in-position and door flags. Not every bit is read: for example,
        // bit 2 of byte 59 and bits 2 and 3 of byte 60 are skipped.
        return ((byteResponse[58] >> 7) & 1) == 1;
    }
    public boolean lowerUnitInPosition() {
        return ((byteResponse[58] >> 6) & 1) == 1;
    }
    public boolean upperRejectBoxDoorClosed() {
        return ((byteResponse[58] >> 3) & 1) == 1;
    }
    public boolean cassette1InPosition() {
        return ((byteResponse[59] >> 7) & 1) == 1;
    }
    public boolean cassette2InPosition() {
        return ((byteResponse[59] >> 6) & 1) == 1;
    }
    public boolean cassette3InPosition() {
        return ((byteResponse[59] >> 5) & 1) == 1;
    }
    public boolean cassette4InPosition() {
        return ((byteResponse[59] >> 4) & 1) == 1;
    }
    public boolean cassette5InPosition() {
        return ((byteResponse[59] >> 3) & 1) == 1;
    }
    public boolean rearDoorClosed() {
        return ((byteResponse[59] >> 1) & 1) == 1;
    }
    public boolean frontDoorClosed() {
        return (byteResponse[59] & 1) == 1;
    }
    public boolean escrowDoorClosed() {
        return ((byteResponse[60] >> 7) & 1) == 1;
    }
    public boolean escrowInPosition() {
        return ((byteResponse[60] >> 6) & 1) == 1;
    }
    public boolean escrowStackAreaRearEnd() {
        return ((byteResponse[60] >> 5) & 1) == 1;
    }
    public boolean cashSlotInPosition() {
        return ((byteResponse[60] >> 4) & 1) == 1;
    }
    public boolean billValidatorFanError() {
        return ((byteResponse[60] >> 1) & 1) == 1;
    }
    public boolean billValidatorClosed() {
        return (byteResponse[60] & 1) == 1;
    }

    /**
     * Shutter Status
     */
    public String shutterStatus() {
        String status = ERROR;
        // The byte is widened with its sign, so only 0, 1 and 2 map to a state. Any other value,
        // 0x80 included, leaves Error.
        int statusCode = byteResponse[61];

        switch (statusCode) {
            case 0x00: status = "Half Opened";
                break;
            case 0x01: status = "Closed";
                break;
            case 0x02: status = "Open";
                break;
        }

        return status;
    }

    /**
     * Room Status
     */

    public String getABRoomAStatus() {
        String status = ERROR;
        // Masking before the unsigned shift gives a high nibble from 0 to 15. For example, 0x58
        // yields 5, which maps to Full.
        int statusCode = (byteResponse[62] & 0xFF) >>> 4;

        switch (statusCode) {
            case 0x0: status = NORMAL;
                break;
            case 0x1: status = EMPTY;
                break;
            case 0x4: status = NEAR_FULL;
                break;
            case 0x5: status = FULL;
                break;
            case 0x8: status = DISABLED;
                break;
        }

        return status;
    }
    public String getMABRoomCStatus() {
        String status = ERROR;
        // Reads the same high nibble as getABRoomAStatus, but code 4 reports Normal rather than
        // Near Full, and codes with no case fall to Error.
        int statusCode = (byteResponse[62] & 0xFF) >>> 4;

        switch (statusCode) {
            case 0x0:
            case 0x4: status = NORMAL;
                break;
            case 0x1: status = EMPTY;
                break;
            case 0x5: status = FULL;
                break;
            case 0x8: status = DISABLED;
                break;
        }

        return status;
    }
    public String getMABRoomBStatus() {
        String status = ERROR;
        // Bits 3 and 2 form a pair: 00 is Normal, 01 Empty, 10 Disabled and 11 Full. Every pair is
        // covered, so Error is never returned.
        int firstStatusCode = (byteResponse[62] >> 3) & 1;
        int secondStatusCode = (byteResponse[62] >> 2) & 1;

        if (firstStatusCode == 0x00 && secondStatusCode == 0x00) status = NORMAL;
        else if (firstStatusCode == 0x00 && secondStatusCode == 0x01) status = EMPTY;
        else if (firstStatusCode == 0x01 && secondStatusCode == 0x00) status = DISABLED;
        else if (firstStatusCode == 0x01 && secondStatusCode == 0x01) status = FULL;

        return status;
    }
    public String getMABRoomAStatus() {
        String status = ERROR;
        // Uses the same pair coding as room B, on bits 1 and 0.
        int firstStatusCode = (byteResponse[62] >> 1) & 1;
        int secondStatusCode = byteResponse[62] & 1;

        if (firstStatusCode == 0x00 && secondStatusCode == 0x00) status = NORMAL;
        else if (firstStatusCode == 0x00 && secondStatusCode == 0x01) status = EMPTY;
        else if (firstStatusCode == 0x01 && secondStatusCode == 0x00) status = DISABLED;
        else if (firstStatusCode == 0x01 && secondStatusCode == 0x01) status = FULL;

        return status;
    }
    public String getRBRoomAStatus(int cassetteNumber) {
        String status = ERROR;

        // Only cassettes 2 to 5 are accepted, and they map to bytes 63 to 66. For example,
        // cassette 3 reads byte 64, and a value of 0x35 gives code 3, Near Empty.
        if (cassetteNumber < 2 || cassetteNumber > 5) return status;

        int statusCode = (byteResponse[61 + cassetteNumber] & 0xFF) >>> 4;

        switch (statusCode) {
            case 0x0: status = NORMAL;
                break;
            case 0x1: status = EMPTY;
                break;
            case 0x3: status = NEAR_EMPTY;
                break;
            case 0x4: status = NEAR_FULL;
                break;
            case 0x5: status = FULL;
                break;
            case 0x8: status = DISABLED;
                break;
        }

        return status;
    }

    /**
     * Other
     */

    public boolean forcedOpeningOfShutterMonitored() {
        // Bits 7 to 1 of byte 67 hold the shutter, cash slot, escrow, request and reset flags; bit
        // 0 is not read.
        return ((byteResponse[67] >> 7) & 1) == 1;
    }
    public boolean forcedRemovalOfNotesFromCashSlot() {
        return ((byteResponse[67] >> 6) & 1) == 1;
    }
    public boolean notesLeftInCashSlot() {
        return ((byteResponse[67] >> 5) & 1) == 1;
    }
    public boolean notesInEscrow() {
        return ((byteResponse[67] >> 4) & 1) == 1;
    }
    public boolean requestOfReadStatusPermitted() {
        return ((byteResponse[67] >> 3) & 1) == 1;
    }
    public boolean operationalLogDataRequested() {
        return ((byteResponse[67] >> 2) & 1) == 1;
    }
    public boolean hcm2ResetRequired() {
        return ((byteResponse[67] >> 1) & 1) == 1;
    }
    public boolean bvWarning() {
        return ((byteResponse[69] >> 7) & 1) == 1;
    }
    public boolean powerSaveModeStarted() {
        return ((byteResponse[70] >> 5) & 1) == 1;
    }
    /**
     * Each sensor getter reports one raw bit from bytes 71 to 73 as stored.
     */
    public boolean sensorS113() {
        return ((byteResponse[71] >> 2) & 1) == 1;
    }
    public boolean sensorS114() {
        return ((byteResponse[71] >> 1) & 1) == 1;
    }
    public boolean sensorS115() {
        return (byteResponse[71] & 1) == 1;
    }
    public boolean sensorS117() {
        return ((byteResponse[72] >> 6) & 1) == 1;
    }
    public boolean sensorS118() {
        return ((byteResponse[72] >> 3) & 1) == 1;
    }
    public boolean sensorS119() {
        return ((byteResponse[72] >> 4) & 1) == 1;
    }
    public boolean sensorS120() {
        return ((byteResponse[72] >> 2) & 1) == 1;
    }
    public boolean sensorS101() {
        return ((byteResponse[72] >> 1) & 1) == 1;
    }
    public boolean sensorS102() {
        return (byteResponse[72] & 1) == 1;
    }
    public boolean sensorS205() {
        return ((byteResponse[73] >> 7) & 1) == 1;
    }
    public boolean sensorS206() {
        return ((byteResponse[73] >> 6) & 1) == 1;
    }

    String convertToAscii(byte[] byteArray) {
        StringBuilder sb = new StringBuilder();
        for (byte bite : byteArray) {
            // Parsing the decimal text of the byte gives back the same signed value. So bytes 0 to
            // 127 become their ASCII characters, and negative bytes become chars from U+FF80 up.
            sb.append((char) Integer.parseInt(String.valueOf(bite)));
        }
        return sb.toString();
    }
}
