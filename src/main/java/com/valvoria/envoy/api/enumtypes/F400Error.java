/*
 * Maps the numeric error codes of the F400 bill dispenser to constants with a text description.
 * The numeric code is not stored: getErrorCode parses it from the constant's own name, reading the
 * four characters after the leading E as hex and turning a trailing XX into 00. fromInt goes the
 * other way, scanning the constants in declaration order. It accepts an exact code match, or, for
 * XX constants, any value whose high byte matches. The scan stops at the first hit, so an exact
 * constant declared before an XX constant with the same high byte takes precedence. A value that
 * matches nothing raises an APICommandException carrying EnvoyError.BADPARAMETER.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

public enum F400Error {

    /**
     * Every constant name is part of the parsing contract of getErrorCode: E followed by four hex
     * digits, or by two hex digits and XX. A name that is shorter, or holds non-hex characters
     * where digits are read, makes getErrorCode throw. Renaming a constant changes its numeric
     * code.
     */
    E0000("Successful"),
    E0200("Watch dog error"),
    E0C00("Timer set error"),
    E0C01("Timer reset error"),
    E0C03("FIFO buffer write error"),
    E0C04("Function start error (parameter NG)"),
    E0C05("Multiple shutter operation instructions"),
    E0C06("Multiple shutter operation instructions"),
    E0C07("Response send software error"),
    E0C08("FIFO receive error for task communication"),
    E0C09("Invalid motor name"),
    E0C0A("Multiple PB operation instructions"),
    E0C0B("Response send hardware error"),
    E0C0C("Sum check value clear error"),
    E0C0D("Buffer reserve error"),
    E1000("No 1st cassette"),
    E1001("No reject box"),
    E1100("1st cassette empty (pick errors while bills low)"),
    E1200("1st cassette diagnosis data none"),
    E1201("1st cassette denomination differs"),
    E1202("1st cassette: The reference value of length cannot be fixed"),
    E1203("1st cassette: The reference value of the thickness cannot be fixed"),
    E1204("1st cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E1205("1st cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E1400("No 5th cassette"),
    E1500("5th cassette empty (pick errors while bills low)"),
    E1600("5th cassette diagnosis data none"),
    E1601("5th cassette denomination differs"),
    E1602("5th cassette: The reference value of length cannot be fixed"),
    E1603("5th cassette: The reference value of the thickness cannot be fixed"),
    E1604("5th cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E1605("5th cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E1800("1st cassette pick error"),
    E1C00("5th cassette pick error"),
    E2000("No 2nd cassette"),
    E2100("2nd cassette empty (pick errors while bills low)"),
    E2200("2nd cassette diagnosis data none"),
    E2201("2nd cassette denomination differs"),
    E2202("2nd cassette: The reference value of length cannot be fixed"),
    E2203("2nd cassette: The reference value of the thickness cannot be fixed"),
    E2204("2nd cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E2205("2nd cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E2400("No 6th cassette"),
    E2500("6th cassette empty (pick errors while bills low)"),
    E2600("6th cassette diagnosis data none"),
    E2601("6th cassette denomination differs"),
    E2602("6th cassette: The reference value of length cannot be fixed"),
    E2603("6th cassette: The reference value of the thickness cannot be fixed"),
    E2604("6th cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E2605("6th cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E2800("2nd cassette pick error"),
    E2C00("6th cassette pick error"),
    E3000("No 3rd cassette"),
    E3100("3rd cassette empty (pick errors while bills low)"),
    E3200("3rd cassette diagnosis data none"),
    E3201("3rd cassette denomination differs"),
    E3202("3rd cassette: The reference value of length cannot be fixed"),
    E3203("3rd cassette: The reference value of the thickness cannot be fixed"),
    E3204("3rd cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E3205("3rd cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E3400("No 7th cassette"),
    E3500("7th cassette empty (pick errors while bills low)"),
    E3600("7th cassette diagnosis data none"),
    E3601("7th cassette denomination differs"),
    E3602("7th cassette: The reference value of length cannot be fixed"),
    E3603("7th cassette: The reference value of the thickness cannot be fixed"),
    E3604("7th cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E3605("7th cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E3800("3rd cassette pick error"),
    E3C00("7th cassette pick error"),
    E4000("No 4th cassette"),
    E4100("4th cassette empty (pick errors while bills low)"),
    E4200("4th cassette diagnosis data none"),
    E4201("4th cassette denomination differs"),
    E4202("4th cassette: The reference value of length cannot be fixed"),
    E4203("4th cassette: The reference value of the thickness cannot be fixed"),
    E4204("4th cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E4205("4th cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E4400("No 8th cassette"),
    E4500("8th cassette empty (pick errors while bills low)"),
    E4600("8th cassette diagnosis data none"),
    E4601("8th cassette denomination differs"),
    E4602("8th cassette: The reference value of length cannot be fixed"),
    E4603("8th cassette: The reference value of the thickness cannot be fixed"),
    E4604("8th cassette: The length diagnosis result is outside a regulated range (55 mm - 82 mm)"),
    E4605("8th cassette: The thickness diagnosis result is outside a regulated range (0.09 mm - 0.15 mm)"),
    E4800("4th cassette pick error"),
    E4C00("8th cassette pick error"),
    E7001("Medium remaining at PS1"),
    E7002("Medium remaining at PS2"),
    E7003("Medium remaining at PS3"),
    E7004("Medium remaining at PS4"),
    E7005("Medium remaining at PS5"),
    E7006("Medium remaining at BPS"),
    E7009("Medium remaining at CPS"),
    E700A("Medium remaining at GSS"),
    E700B("Medium remaining at RJS"),
    E7020("Medium remaining at PS6"),
    E7021("Medium remaining at PS7"),
    E7022("Medium remaining at PS8"),
    E7081("Medium remaining bteween PS1 and BPS"),
    E7082("Medium remaining bteween PS2 and BPS"),
    E7083("Medium remaining bteween PS3 and BPS"),
    E7084("Medium remaining bteween PS4 and BPS"),
    E7085("Medium remaining bteween PS5 and BPS"),
    E7086("Medium remaining bteween PS6 and BPS"),
    E7087("Medium remaining bteween PS7 and BPS"),
    E7088("Medium remaining bteween PS8 and BPS"),
    E7089("Medium remaining bteween BPS and CPS"),
    E708E("Media remaining bteween BPS and RJS"),
    /**
     * Parses to 0x7200; through the mask in fromInt it also stands for every value from 0x7201 to
     * 0x72FF.
     */
    E72XX("Internal contradiction"),
    E73XX("No start of the transfer motor"),
    E7801("JAM occured on PS1"),
    E7802("JAM occured on PS2"),
    E7803("JAM occured on PS3"),
    E7804("JAM occured on PS4"),
    E7805("JAM occured on PS5"),
    E7806("JAM occured on PS6"),
    E7807("JAM occured on PS7"),
    E7808("JAM occured on PS8"),
    E7811("JAM occured between PS1 and BPS"),
    E7812("JAM occured between PS2 and BPS"),
    E7813("JAM occured between PS3 and BPS"),
    E7814("JAM occured between PS4 and BPS"),
    E7815("JAM occured between PS5 and BPS"),
    E7816("JAM occured between PS6 and BPS"),
    E7817("JAM occured between PS7 and BPS"),
    E7818("JAM occured between PS8 and BPS"),
    E7820("PS1 medium remaining after completion of count"),
    E7821("PS2 medium remaining after completion of count"),
    E7822("PS3 medium remaining after completion of count"),
    E7823("PS4 medium remaining after completion of count"),
    E7824("PS5 medium remaining after completion of count"),
    E7825("PS6 medium remaining after completion of count"),
    E7826("PS7 medium remaining after completion of count"),
    E7827("PS8 medium remaining after completion of count"),
    E7830("PS1 medium remaining after completion of clearing jam"),
    E7831("PS2 medium remaining after completion of clearing jam"),
    E7832("PS3 medium remaining after completion of clearing jam"),
    E7833("PS4 medium remaining after completion of clearing jam"),
    E7834("PS5 medium remaining after completion of clearing jam"),
    E7835("PS6 medium remaining after completion of clearing jam"),
    E7836("PS7 medium remaining after completion of clearing jam"),
    E7837("PS8 medium remaining after completion of clearing jam"),
    E7900("BPS jam occurred"),
    E7901("Jam occurred between BPS and GSS"),
    E7928("BPS medium remaining after completion of count"),
    E7930("PS1 was turned on when there was no bill"),
    E7931("PS2 was turned on when there was no bill"),
    E7932("PS3 was turned on when there was no bill"),
    E7933("PS4 was turned on when there was no bill"),
    E7934("PS5 was turned on when there was no bill"),
    E7935("PS6 was turned on when there was no bill"),
    E7936("PS7 was turned on when there was no bill"),
    E7937("PS8 was turned on when there was no bill"),
    E7938("BPS medium remaining after completion of clearing jam"),
    E7A00("GSS jam occurred"),
    E7A01("Jam occurred between GSS and CPS"),
    E7A02("CPS jam occurred"),
    E7A2A("GSS medium remaining after completion of count"),
    E7A2B("CPS medium remaining after completion of count"),
    E7A30("GSS was turned on when there was no bill"),
    E7A3A("GSS medium remaining after completion of clearing jam"),
    E7A3B("CPS medium remaining after completion of clearing jam"),
    E7B00("Jam occurred between GSS and RJS"),
    E7B30("RJS was turned on when there was no bill"),
    E7B3C("RJS medium remaining after completion of clearing jam"),
    E8200("Long bill"),
    E8300("Short bill"),
    E8400("Thickness abnormal"),
    E8501("Pick from another safe (1st cassette)"),
    E8502("Pick from another safe (2nd cassette)"),
    E8504("Pick from another safe (3rd cassette)"),
    E8508("Pick from another safe (4th cassette)"),
    E8510("Pick from another safe (5th cassette)"),
    E8520("Pick from another safe (6th cassette)"),
    E8540("Pick from another safe (7th cassette)"),
    E8580("Pick from another safe (8th cassette)"),
    E8600("Spacing between picking bills in less than the specified value"),
    E8800("Count missmatch (Number of normal notes through CPS not equal to number requested)"),
    E8801("Count missmatch (CPS was turned on when there was no bill)"),
    E8802("Count missmatch (Number of thicknesses measured not equal to number switching gate)"),
    E8803("Count missmatch (Medium passed through CPS while clearing jam)"),
    E89XX("Potentiometer error"),
    EB5XX("Reject box was full"),
    EC000("Received D level command during RAS mode"),
    EC001("Received \"LE\" during executing RAM mode"),
    EC100("After receiving the 'RT', a loss in the download program"),
    EC101("Flash ROM write error"),
    EC102("Sum check error of program load"),
    EC103("After receiving the 'RT', version error"),
    EC201("BD received the command excluding \"RT\", \"LD\", \"LE\""),
    EC301("Download header error (D-Code is not '00')"),
    EC302("Download header error (E-Code is not '1' or 'H')"),
    EC303("Block number error (D-code is 'LD')"),
    EC304("Data length error"),
    EE000("RAS command undefined"),
    EE100("An attempt was made to execute a count system request for device's initialization, although no bill information was registered."),
    EE401("No bill information (1st cassette)"),
    EE402("No bill information (2nd cassette)"),
    EE403("No bill information (3rd cassette)"),
    EE404("No bill information (4th cassette)"),
    EE405("No bill information (5th cassette)"),
    EE406("No bill information (6th cassette)"),
    EE407("No bill information (7th cassette)"),
    EE408("No bill information (8th cassette)"),
    EE501("Count sequence specification error"),
    /**
     * Parses to 0xE500. fromInt(0xE501) still returns EE501, because that constant is declared
     * above this one and the scan reaches it first; moving EE501 below this line would change that
     * result.
     */
    EE5XX("Specification error of total number of notes"),
    EE6XX("Parameter ISO code error"),
    EE8XX("Note length/thickness information error"),
    EEAXX("Parameter error"),
    EEEXX("Command format error"),
    EF0XX("BD not set"),
    EF1XX("Pulse motor overcurrent detected"),
    EF3XX("DC motor overcurrent detected"),
    EF6XX("Log data check sum error"),
    EF800("Sensor slice level error of PS1"),
    EF801("Sensor slice level error of PS2"),
    EF802("Sensor slice level error of PS3"),
    EF803("Sensor slice level error of PS4"),
    EF804("Sensor slice level error of PS5"),
    EF805("Sensor slice level error of BPS"),
    EF807("Sensor slice level error of GSS"),
    EF808("Sensor slice level error of CPS"),
    EF809("Sensor slice level error of RJS"),
    EF80C("Sensor slice level error of PS6"),
    EF80D("Sensor slice level error of PS7"),
    EF80E("Sensor slice level error of PS8"),
    EF880("Sensor-off check error of PS1"),
    EF881("Sensor-off check error of PS2"),
    EF882("Sensor-off check error of PS3"),
    EF883("Sensor-off check error of PS4"),
    EF884("Sensor-off check error of PS5"),
    EF885("Sensor-off check error of BPS"),
    EF887("Sensor-off check error of GSS"),
    EF888("Sensor-off check error of CPS"),
    EF889("Sensor-off check error of RJS"),
    EF88C("Sensor-off check error of PS6"),
    EF88D("Sensor-off check error of PS7"),
    EF88E("Sensor-off check error of PS8"),
    EF8F0("Sensor level write DAC error"),
    EF8F1("Sensor level write error"),
    EFC00("Illegal operation due to non-notification of data"),
    EFD00("Power off during count");

    /**
     * Leading character skipped before the hex digits are read, so substring starts at index 1.
     */
    private static final String PREFIX = "E";
    /**
     * Number of hex digits read after PREFIX, giving substring(1, 5) on each name.
     */
    private static final int CODE_LENGTH = 4;
    /**
     * Two-character suffix marking a constant that covers a whole block of 256 codes sharing one
     * high byte.
     */
    private static final String AI_DWJE = "XX";
    /**
     * Replacement for that suffix, so the parsed code is the lowest value of its block.
     */
    private static final String AI_MASK = "00";
    /**
     * Keeps bits 8 to 15 of a value and clears the rest; for example 0x89A3 & 0xFF00 = 0x8900,
     * which matches E89XX. Bits above 15 are cleared as well, so 0x17200 also masks to 0x7200.
     */
    private static final int PADI_MASK = 0xFF00;
    /**
     * The four-character codes are read as base-16 numbers.
     */
    private static final int CODE_RADIX = 16;
    /**
     * Text of the exception thrown by fromInt when no constant matches.
     */
    private static final String MSG_UNKNOWN_CODE = "Value not associated with a known F400 bill dispenser error code.";

    /**
     * Set only in the constructor and returned unchanged by getDescription.
     */
    private String description;

    F400Error(String description) {
        this.description = description;
    }

    /**
     * Derives the code from name() on each call instead of storing it. Plain case: E0C0A gives
     * "0C0A", which parses to 0x0C0A = 3082. XX case: E72XX gives "72XX", which becomes "7200", or
     * 0x7200 = 29184.
     */
    public int getErrorCode() {
        // With PREFIX of length 1 and CODE_LENGTH 4, this is name().substring(1, 5). It takes
        // exactly four characters, so a longer name would be cut off silently.
        String hexValue = name().substring(PREFIX.length(), PREFIX.length() + CODE_LENGTH);

        // Codes ending in "XX" carry data in the low byte; their base code has it zeroed.
        if (hexValue.endsWith(AI_DWJE)) {
            // split removes the suffix and keeps the two leading digits. For example "F3XX" from
            // EF3XX splits to "F3", and appending gives "F300" (0xF300 = 62208). Without this step
            // parseInt would throw on the X characters.
            hexValue = hexValue.split(AI_DWJE)[0] + AI_MASK;
        }

        // Always fits in 16 bits, from 0x0000 for E0000 up to 0xFD00 for EFD00, because at most
        // four hex digits are parsed.
        return Integer.parseInt(hexValue, CODE_RADIX);
    }

    public String getDescription() {
        return description;
    }

    /**
     * True for the constants whose code was built by replacing the suffix in getErrorCode. Only
     * for these may fromInt accept a masked match.
     */
    private boolean isDataWhenJudgedErroneousCode() {
        return name().endsWith(AI_DWJE);
    }

    /**
     * Linear lookup that recomputes getErrorCode for every constant on each call. Its cost grows
     * with the number of constants, and it never returns null.
     */
    public static F400Error fromInt(int value) {
        // values() yields the constants in declaration order, and that order decides ties between
        // exact and masked matches.
        for (F400Error potential : values()) {
            int errorCode = potential.getErrorCode();
            // && binds tighter than ||, so the masked comparison applies only to XX constants.
            // Example: 0xEA17 matches no exact code, but EEAXX parses to 0xEA00 and 0xEA17 &
            // 0xFF00 = 0xEA00, so EEAXX is returned. Example: 0x0C0A matches E0C0A exactly. No XX
            // constant has the high byte 0x0C, so a value such as 0x0C0F finds nothing.
            if (value == errorCode || potential.isDataWhenJudgedErroneousCode() && (value & PADI_MASK) == errorCode) {
                return potential;
            }
        }
        // Reached for every value with no exact or block match, such as 0x0C0F or -1. The
        // exception carries EnvoyError.BADPARAMETER, so callers see an invalid-parameter status.
        throw new APICommandException(EnvoyError.BADPARAMETER, MSG_UNKNOWN_CODE);
    }
}
