/*
 * Maps the dispenser's 16-bit error codes to constants with readable messages. Each constant's
 * name is E followed by four hex digits, and toInt turns those digits into the numeric code.
 * fromInt scans the constants in declaration order and returns the first whose code matches a
 * received number. Names ending in XX stand for a family that shares one high byte, with variable
 * data in the low byte, so they match any code with that high byte. toString returns the code
 * digits and the message, which the constructor builds once. A code that matches no constant
 * raises APICommandException.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

public enum F53Error {
    /**
     * toInt gives 0 here, so fromInt(0) returns this constant, and its text is "0000: OK".
     */
    E0000("OK"),
    /**
     * In the cassette blocks the first digit pairs two cassettes (1 for 1st and 5th, 2 for 2nd and
     * 6th, and so on). A second digit of 0 to 2 belongs to the lower cassette and 4 to 6 to the
     * higher one, and 8 and C are their pick errors.
     */
    E1000("No 1st Cassette."),
    E1100("1st cassette empty pick errors while bills low."),
    E1200("1st cassette diagnosis data none"),
    E1201("1st cassette denomination differs"),
    E1202("1st cassette: The reference value of length cannot be fixed"),
    E1203("1st cassette: The reference value of the thickness cannot be fixed"),
    E1204("1st cassette: The length diagnosis result is outside a regulated range"),
    E1205("1st cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E1400("No 5th Cassette."),
    E1500("5th cassette empty pick errors while bills low."),
    E1600("5th cassette diagnosis data none"),
    E1601("5th cassette denomination differs"),
    E1602("5th cassette: The reference value of length cannot be fixed"),
    E1603("5th cassette: The reference value of the thickness cannot be fixed"),
    E1604("5th cassette: The length diagnosis result is outside a regulated range"),
    E1605("5th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E1800("1st Cassette pick error."),
    E1C00("5th Cassette pick error."),
    E2000("No 2nd Cassette."),
    E2100("2nd cassette empty pick errors while bills low."),
    E2200("2nd cassette diagnosis data none"),
    E2201("2nd cassette denomination differs"),
    E2202("2nd cassette: The reference value of length cannot be fixed"),
    E2203("2nd cassette: The reference value of the thickness cannot be fixed"),
    E2204("2nd cassette: The length diagnosis result is outside a regulated range"),
    E2205("2nd cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E2400("No 6th Cassette."),
    E2500("6th cassette empty pick errors while bills low."),
    E2600("6th cassette diagnosis data none"),
    E2601("6th cassette denomination differs"),
    E2602("6th cassette: The reference value of length cannot be fixed"),
    E2603("6th cassette: The reference value of the thickness cannot be fixed"),
    E2604("6th cassette: The length diagnosis result is outside a regulated range"),
    E2605("6th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E2800("2nd Cassette pick error."),
    E2C00("6th Cassette pick error."),
    E3000("No 3rd Cassette."),
    E3100("3rd cassette empty pick errors while bills low."),
    E3200("3rd cassette diagnosis data none"),
    E3201("3rd cassette denomination differs"),
    E3202("3rd cassette: The reference value of length cannot be fixed"),
    E3203("3rd cassette: The reference value of the thickness cannot be fixed"),
    E3204("3rd cassette: The length diagnosis result is outside a regulated range"),
    E3205("3rd cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E3400("No 7th Cassette."),
    E3500("7th cassette empty pick errors while bills low."),
    E3600("7th cassette diagnosis data none"),
    E3601("7th cassette denomination differs"),
    E3602("7th cassette: The reference value of length cannot be fixed"),
    E3603("7th cassette: The reference value of the thickness cannot be fixed"),
    E3604("7th cassette: The length diagnosis result is outside a regulated range"),
    E3605("7th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E3800("3rd Cassette pick error."),
    E3C00("7th Cassette pick error"),
    E4000("No 4th Cassette."),
    E4100("4th cassette empty pick errors while bills low."),
    E4200("4th cassette diagnosis data none"),
    E4201("4th cassette denomination differs"),
    E4202("4th cassette: The reference value of length cannot be fixed"),
    E4203("4th cassette: The reference value of the thickness cannot be fixed"),
    E4204("4th cassette: The length diagnosis result is outside a regulated range"),
    E4205("4th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E4400("No 8th Cassette."),
    E4500("8th cassette empty pick errors while bills low."),
    E4600("8th cassette diagnosis data none"),
    E4601("8th cassette denomination differs"),
    E4602("8th cassette: The reference value of length cannot be fixed"),
    E4603("8th cassette: The reference value of the thickness cannot be fixed"),
    E4604("8th cassette: The length diagnosis result is outside a regulated range"),
    E4605("8th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15)"),
    E4800("4th Cassette pick error."),
    E4C00("8th Cassette pick error"),
    E5000("Home position error of the pool section"),
    E5001("Pool section lowering retry over."),
    E5100("Upper position error of the pool section"),
    E5102("Pool section lifting retry over."),
    /**
     * First XX family: toInt gives 0x5200 (20992), and fromInt(0x5217) also returns this constant
     * because 0x5217 & 0xFF00 is 0x5200. The message keeps the literal XX, as in "52XX: No medium
     * in the pool section...".
     */
    E52XX("No medium in the pool section. XX: Data when judged erroneous (sensor port content)"),
    /**
     * Suffixes count in hex, so E700A follows E7009 and E7010 (0x7010) follows E700F. A new
     * constant must use hex digits only, or toInt cannot parse its name.
     */
    E7001("Medium remaining at FDLS1."),
    E7002("Medium remaining at FDLS2."),
    E7003("Medium remaining at FDLS3."),
    E7004("Medium remaining at FDLS4."),
    E7005("Medium remaining at FDLS5."),
    E7006("Medium remaining at FDLS6."),
    E7007("Medium remaining at FDLS7."),
    E7008("Medium remaining at FDLS8."),
    E7009("Medium remaining at DFSS."),
    E700A("Medium remaining at REJS."),
    E700B("Medium remaining at BPS."),
    E700C("Medium remaining at BRS1."),
    E700D("Medium remaining at BRS2."),
    E700E("Medium remaining at BRS3."),
    E700F("Medium remaining at EJSF."),
    E7010("Medium remaining at EJSR."),
    E7600("The bill on EJSF was pulled out besides the unit during bill retrieval"),
    E7601("The bill on EJSR was pulled out besides the unit during bill retrieval"),
    /**
     * In the E78 rows the last digit is the FDLS number and the digit before it the event kind: 0
     * jam on, 1 jam toward DFSS, 2 left after count, 3 left after jam clearing, 4 on with no bill.
     */
    E7801("JAM occurred on FDLS1."),
    E7802("JAM occurred on FDLS2."),
    E7803("JAM occurred on FDLS3."),
    E7804("JAM occurred on FDLS4."),
    E7805("JAM occurred on FDLS5."),
    E7806("JAM occurred on FDLS6."),
    E7807("JAM occurred on FDLS7."),
    E7808("JAM occurred on FDLS8."),
    E7811("JAM occurred between FDLS1 and DFSS."),
    E7812("JAM occurred between FDLS2 and DFSS."),
    E7813("JAM occurred between FDLS3 and DFSS."),
    E7814("JAM occurred between FDLS4 and DFSS."),
    E7815("JAM occurred between FDLS5 and DFSS."),
    E7816("JAM occurred between FDLS6 and DFSS."),
    E7817("JAM occurred between FDLS7 and DFSS."),
    E7818("JAM occurred between FDLS8 and DFSS."),
    E7821("FDLS1 medium remaining after completion of count."),
    E7822("FDLS2 medium remaining after completion of count."),
    E7823("FDLS3 medium remaining after completion of count."),
    E7824("FDLS4 medium remaining after completion of count."),
    E7825("FDLS5 medium remaining after completion of count."),
    E7826("FDLS6 medium remaining after completion of count."),
    E7827("FDLS7 medium remaining after completion of count."),
    E7828("FDLS8 medium remaining after completion of count."),
    E7831("FDLS1 medium remaining after completion of cleaning JAM."),
    E7832("FDLS2 medium remaining after completion of cleaning JAM."),
    E7833("FDLS3 medium remaining after completion of cleaning JAM."),
    E7834("FDLS4 medium remaining after completion of cleaning JAM."),
    E7835("FDLS5 medium remaining after completion of cleaning JAM."),
    E7836("FDLS6 medium remaining after completion of cleaning JAM."),
    E7837("FDLS7 medium remaining after completion of cleaning JAM."),
    E7838("FDLS8 medium remaining after completion of cleaning JAM."),
    E7841("FDLS1 was turned on when there was no bill."),
    E7842("FDLS2 was turned on when there was no bill."),
    E7843("FDLS3 was turned on when there was no bill."),
    E7844("FDLS4 was turned on when there was no bill."),
    E7845("FDLS5 was turned on when there was no bill."),
    E7846("FDLS6 was turned on when there was no bill."),
    E7847("FDLS7 was turned on when there was no bill."),
    E7848("FDLS8 was turned on when there was no bill."),
    E7A01("JAM occurred on DFSS."),
    E7A02("JAM occurred between DFSS and BPS."),
    E7A03("JAM occurred on BPS."),
    E7A29("DFSS medium remaining after completion of count."),
    E7A2A("BPS medium remaining after completion of count."),
    E7A39("DFSS medium remaining after completion of cleaning JAM."),
    E7A3A("BPS medium remaining after completion of cleaning JAM."),
    E7A49("DFSS was turned on when there was no bill."),
    E7B01("JAM occurred between DFSS and REJS."),
    E7B4B("REJS was turned on when there was no bill"),
    E7C01("Jam occurred between pool section and EJSF."),
    E7C02("Jam occurred between pool section and EJSR."),
    E7C03("The bill was detected at the same time with EJSF and BRS2 while transporting the bill."),
    E7C04("The bill was detected at the same time with EJSF and BRS1 while transporting the bill."),
    E7C05("The bill was detected at the same time with EJSR and BRS3 while transporting the bill."),
    E7C06("The bill was detected at the same time with EJSR and BRS1 while transporting the bill."),
    E7C07("The bill was detected at the same time with EJSR and BRS2 while transporting the bill."),
    E7C2C("EJSF medium remaining after completion of count."),
    E7C2D("EJSR medium remaining after completion of count."),
    E7C3C("EJSF medium remaining after completion of cleaning JAM."),
    E7C3D("EJSR medium remaining after completion of cleaning JAM."),
    E7C80("EJSF was turned on during transfer motor rotation before the mechanical reset operation and feed operation of the bill count command."),
    E7C81("EJSR was turned on during transfer motor rotation before the mechanical reset operation and feed operation of the bill count command."),
    E7D01("Jam occurred between EJSF and pool section."),
    E7D02("Jam occurred between EJSR and pool section."),
    E7D11("Jam occurred between pool section and EJSR. (Front Retrieval)"),
    E7D12("Jam occurred between pool section and EJSF. (Rear Retrieval)"),
    E8200("Long bill"),
    E8300("Short bill"),
    E8400("Thickness abnormal"),
    E8501("Pick from another safe. (1st cassette)"),
    E8502("Pick from another safe. (2nd cassette)"),
    E8503("Pick from another safe. (3rd cassette)"),
    E8504("Pick from another safe. (4th cassette)"),
    E8505("Pick from another safe. (5th cassette)"),
    E8506("Pick from another safe. (6th cassette)"),
    E8600("Spacing between picking bills in less than the specified value."),
    E8800("Count inconsistency (Number of requested notes = number of notes identified as normal = number of notes that passed through BPS does not hold.)"),
    E8801("Count inconsistency (BPS was turned ON when there was no bill.)"),
    E8803("Count mismatch (Medium passed through BPS while clearing a jam.)"),
    E89XX("Potentiometer error XX: Data when judged erroneous (DFCS measured data)"),
    /**
     * Front shutter and box codes sit under EA1 to EA7 and EB8 to EBA, and their rear counterparts
     * under EA9 to EAF and EBC to EBE.
     */
    EA100("(Front) Shutter open error (SCSF does not change)"),
    EA101("(Front) Shutter open error (SOSF does not change)"),
    EA102("(Front) Shutter open error (Simultaneous sensor detection)"),
    EA200("(Front) Shutter close error (SOSF does not change)"),
    EA201("(Front) Shutter close error (SCSF does not change)"),
    EA202("(Front) Shutter close error (Simultaneous sensor detection)"),
    EA4XX("(Front) No medium in the ejection section. XX: Data when judged erroneous (sensor port content)"),
    EA7XX("(Front) Open shutter. XX: Data when judged erroneous (sensor port content)"),
    EA900("(Rear) Shutter open error (SCSR does not change)"),
    EA901("(Rear) Shutter open error (SOSR does not change)"),
    EA902("(Rear) Shutter open error (Simultaneous sensor detection)"),
    EAA00("(Rear) Shutter close error (SOSR does not change)"),
    EAA01("(Rear) Shutter close error (SCSR does not change)"),
    EAA02("(Rear) Shutter close error (Simultaneous sensor detection)"),
    EACXX("(Rear) No medium in the ejection section. XX: Data when judged erroneous (sensor port content)"),
    EAFXX("(Rear) Open shutter. XX: Data when judged erroneous (sensor port content)"),
    EB0XX("Reject box (option) is no set. XX: Data when judged erroneous (sensor port content)"),
    EB5XX("Reject box was full. XX: Data when judged erroneous (sensor port content)"),
    EB8XX("(Front) Capture box (option) is no setup. XX: Data when judged erroneous (sensor port content)"),
    EB9XX("(Front) Capture box is no set. XX: Data when judged erroneous (sensor port content)"),
    EBAXX("(Front) Capture box was full. XX: Data when judged erroneous (sensor port content)"),
    EBCXX("(Rear) Capture box (option) is no setup. XX: Data when judged erroneous (sensor port content)"),
    EBDXX("(Rear) Capture box is no set. XX: Data when judged erroneous (sensor port content)"),
    EBEXX("(Rear) Capture box was full. XX: Data when judged erroneous (sensor port content)"),
    EC000("Received D level command during RAS mode."),
    EC001("Received 'LE' during executing RAM program."),
    EC002("Received 'LE' before receiving 'LD' command."),
    EC100("After receiving the 'RT', a loss in the download program."),
    EC101("Flash ROM write error."),
    EC102("Sum check error of program load."),
    EC103("After receiving the 'RT', version error."),
    EC104("Flash ROM erase error."),
    EC105("File name error of control area format."),
    EC106("Data size error of control area format."),
    EC201("BD received the command excluding 'RT', 'LD', and 'LE'."),
    EC301("Download header error. (D-Code is not '00')"),
    EC302("Download header error. (E-Code is not '1' or 'H')"),
    EC303("Block number error. (D-code is 'LD')"),
    EC304("Data length error."),
    EE000("RAS command undefined"),
    EE100("An attempt was made to execute a count system request for device's initialization, although no bill information was registered."),
    EE401("Bill information not provided. (1st cassette)"),
    EE402("Bill information not provided. (2nd cassette)"),
    EE403("Bill information not provided. (3rd cassette)"),
    EE404("Bill information not provided. (4th cassette)"),
    EE405("Bill information not provided. (5th cassette)"),
    EE406("Bill information not provided. (6th cassette)"),
    /**
     * This constant must stay above EE5XX. It is the only exact code here that shares a high byte
     * with an XX family, and if EE5XX came first, fromInt(0xE501) would return the family instead.
     */
    EE501("Count sequence specification error"),
    EE5XX("Specification error of total number of notes. XX: Data when judged erroneous (error data)"),
    EE6XX("Parameter ISO code error. XX: Data when judged erroneous (error data)"),
    EE8XX("Note length/thickness information error. XX: Data when judged erroneous (error data)"),
    EEAXX("Parameter error. XX: Data when judged erroneous (error data)"),
    EECXX("FS error. XX: Data when judged erroneous (error data)"),
    EEEXX("Command format error. XX: Data when judged erroneous (error data)"),
    EEFXX("Command execution is impossible. (Pool section is no setup). XX: Data when judged erroneous (sensor port content)"),
    EF100("Over current error"),
    EF2XX("Option setup is unusual. XX: Data when judged erroneous (sensor port content)"),
    EF3XX("(Front) Option setup is unusual. XX: Data when judged erroneous (sensor port content)"),
    EF4XX("(Rear) Option setup is unusual. XX: Data when judged erroneous (sensor port content)"),
    EF6XX("Log data check sum error. XX: Data when judged erroneous (error sum)"),
    /**
     * In the EF8 rows the third digit picks the check (0 slice level, 8 sensor-off, A sensor-on)
     * and the last digit the sensor, 1 to F.
     */
    EF801("Sensor slice level error of FDLS1."),
    EF802("Sensor slice level error of FDLS2."),
    EF803("Sensor slice level error of FDLS3."),
    EF804("Sensor slice level error of FDLS4."),
    EF805("Sensor slice level error of FDLS5."),
    EF806("Sensor slice level error of FDLS6."),
    EF807("Sensor slice level error of DFSS."),
    EF808("Sensor slice level error of REJS."),
    EF809("Sensor slice level error of BPS."),
    EF80A("Sensor slice level error of BRS1."),
    EF80B("Sensor slice level error of BRS2."),
    EF80C("Sensor slice level error of BRS3."),
    EF80D("Sensor slice level error of EJSR."),
    EF80E("Sensor slice level error of EJSF."),
    EF80F("Sensor slice level error of BCS (op)."),
    EF881("Sensor-off check error of FDLS1."),
    EF882("Sensor-off check error of FDLS2."),
    EF883("Sensor-off check error of FDLS3."),
    EF884("Sensor-off check error of FDLS4."),
    EF885("Sensor-off check error of FDLS5."),
    EF886("Sensor-off check error of FDLS6."),
    EF887("Sensor-off check error of DFSS."),
    EF888("Sensor-off check error of REJS."),
    EF889("Sensor-off check error of BPS."),
    EF88A("Sensor-off check error of BRS1."),
    EF88B("Sensor-off check error of BRS2."),
    EF88C("Sensor-off check error of BRS3."),
    EF88D("Sensor-off check error of EJSR."),
    EF88E("Sensor-off check error of EJSF."),
    EF88F("Sensor-off check error of BCS (op)."),
    EF8A1("Sensor-on check error of FDLS1."),
    EF8A2("Sensor-on check error of FDLS2."),
    EF8A3("Sensor-on check error of FDLS3."),
    EF8A4("Sensor-on check error of FDLS4."),
    EF8A5("Sensor-on check error of FDLS5."),
    EF8A6("Sensor-on check error of FDLS6."),
    EF8A7("Sensor-on check error of DFSS."),
    EF8A8("Sensor-on check error of REJS."),
    EF8A9("Sensor-on check error of BPS."),
    EF8AA("Sensor-on check error of BRS1."),
    EF8AB("Sensor-on check error of BRS2."),
    EF8AC("Sensor-on check error of BRS3."),
    EF8AD("Sensor-on check error of EJSR."),
    EF8AE("Sensor-on check error of EJSF."),
    EF8AF("Sensor-on check error of BCS (op)."),
    EF8F0("Sensor level write DAC error."),
    EFC00("Illegal operation due to non-notification of data. F56S"),
    EFD00("Power off during count");

    /**
     * Holds the code digits and the message, for example "1201: 1st cassette denomination
     * differs". It is set once in the constructor and returned unchanged by toString.
     */
    private final String desc;

    F53Error(String desc) {
        // name() already works here because Enum's own constructor, which stores the identifier,
        // runs before this body.
        String errorCode = this.name();
        // substring(1, ...) drops only the leading E, so the text starts with the four code
        // characters, including any XX.
        this.desc = errorCode.substring(1, errorCode.length()) + ": " + desc;
    }


    /**
     * Returns the numeric device code. Every name has exactly four characters after E, so the
     * result is always between 0 and 0xFFFF, and XX families always have a zero low byte.
     */
    public int toInt() {

        // For E7C3D the string is "0x7C3D", which decodes to 31805. For EB5XX the last two
        // characters are dropped and "00" appended, giving "0xB500", which is 46336.
        // Integer.decode reads the 0x prefix as hex.
        return Integer.decode(String.format("0x%s%s",
                this.name().substring(1, this.name().length() - (isDWJECode() ? 2 : 0)),
                isDWJECode() ? "00" : ""));
    }


    /**
     * Overrides Enum.toString, so concatenation and logging show "8200: Long bill" rather than
     * E8200. Use name() for the identifier, which valueOf still expects.
     */
    public String toString() {
        return this.desc;
    }

    /**
     * True only for the variable-data families; every such name here ends in XX.
     */
    public boolean isDWJECode() {
        return this.name().contains("XX");
    }

    /**
     * Recomputes toInt for every constant on each call, so a lookup costs one Integer.decode per
     * constant until a match. The first match in declaration order wins.
     */
    public static F53Error fromInt(int code) {
        for (F53Error F : F53Error.values()) {
            int intErrorCode = F.toInt();

            // The exact test compares the whole int. XX families also accept any code whose bits 8
            // to 15 equal their high byte, for example 0xB507 & 0xFF00 is 0xB500, which matches
            // EB5XX. Bits 16 and up are masked out only in that second test.
            if (code == intErrorCode || (F.isDWJECode() && (code & 0xFF00) == intErrorCode)) {
                return F;
            }
        }
        // Reached for a code such as 0x1234 that no constant or family matches. fromInt declares
        // no throws clause, so APICommandException must be unchecked, and callers receive it
        // carrying BADPARAMETER.
        throw new APICommandException(EnvoyError.BADPARAMETER, "Requested unknown FujitsuErrorEnum");
    }
}
