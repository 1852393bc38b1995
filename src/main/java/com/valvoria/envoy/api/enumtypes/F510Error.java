/*
 * Maps the four-hex-digit error codes of the device to enum constants with readable text, and maps
 * codes back to constants. Each constant's name is the letter E followed by the code, so the name
 * alone yields both the numeric value (toInt) and the text prefix (toString). Constants whose
 * names end in XX stand for a whole high byte whose low byte carries data from the device. fromInt
 * scans the constants in declaration order, so the order of constants that share a high byte
 * decides which one wins.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * The numeric value of each constant is never stored; it is parsed from the constant's name on
 * every toInt call. Any new constant must keep the name form E plus four hex digits, or E plus two
 * hex digits plus XX, or Integer.decode in toInt will fail.
 */
public enum F510Error {

	/**
	 * Decodes to 0, so fromInt(0) returns this constant, and toString gives "0000: OK".
	 */
	E0000("OK"),

	E0200("Watch dog error."),

	/**
	 * No constant here decodes to 0x0C02, so fromInt(0x0C02) passes the high-byte test on several
	 * of these but matches none exactly and ends in the exception.
	 */
	E0C00("Timer set error."), E0C01("Timer reset error."), E0C03("FIFO buffer write error."),
	E0C04("Function start error (parameter NG)."), E0C05("Multiple shutter operation instructions."),
	E0C06("Multiple shutter operation instructions."), E0C07("Response send software error."),
	E0C08("FIFO receive error for task communication."), E0C09("Invalid motor name."),
	E0C0A("Multiple PB operation instructions."), E0C0B("Response send hardware error."),
	E0C0C("Sum check value clear error."), E0C0D("Buffer reserve error."),

	/**
	 * Each cassette has its own high bytes, e.g. the 1st cassette uses 0x10, 0x11 and 0x12 while
	 * the 5th uses 0x14, 0x15 and 0x16, so fromInt separates cassettes by high byte before it
	 * compares the low byte.
	 */
	E1000("No 1st Cassette."), E1001("No reject box."), E1100("1st cassette empty pick errors while bills low."),
	E1200("1st cassette diagnosis data none"), E1201("1st cassette denomination differs"),
	E1202("1st cassette: The reference value of length cannot be fixed"),
	E1203("1st cassette: The reference value of the thickness cannot be fixed"),
	E1204("1st cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E1205("1st cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E1400("No 5th Cassette."), E1500("5th cassette empty pick errors while bills low."),
	E1600("5th cassette diagnosis data none"), E1601("5th cassette denomination differs"),
	E1602("5th cassette: The reference value of length cannot be fixed"),
	E1603("5th cassette: The reference value of the thickness cannot be fixed"),
	E1604("5th cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E1605("5th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	/**
	 * Pick errors use yet another high byte per cassette (0x18 for the 1st, 0x1C for the 5th),
	 * apart from the presence and diagnosis codes above.
	 */
	E1800("1st Cassette pick error."), E1C00("5th Cassette pick error."),

	E2000("No 2nd cassette."), E2100("2nd cassette empty pick errors while bills low."),
	E2200("2nd cassette diagnosis data none"), E2201("2nd cassette denomination differs"),
	E2202("2nd cassette: The reference value of length cannot be fixed"),
	E2203("2nd cassette: The reference value of the thickness cannot be fixed"),
	E2204("2nd cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E2205("2nd cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E2400("No 6th Cassette."), E2500("6th cassette empty pick errors while bills low."),
	E2600("6th cassette diagnosis data none"), E2601("6th cassette denomination differs"),
	E2602("6th cassette: The reference value of length cannot be fixed"),
	E2603("6th cassette: The reference value of the thickness cannot be fixed"),
	E2604("6th cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E2605("6th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E2800("2nd Cassette pick error."), E2C00("6th Cassette pick error."),

	E3000("No 3rd Cassette."), E3100("3rd cassette empty pick errors while bills low."),
	E3200("3rd cassette diagnosis data none"), E3201("3rd cassette denomination differs"),
	E3202("3rd cassette: The reference value of length cannot be fixed"),
	E3203("3rd cassette: The reference value of the thickness cannot be fixed"),
	E3204("3rd cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E3205("3rd cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E3400("No 7th Cassette."), E3500("7th cassette empty pick errors while bills low."),
	E3600("7th cassette diagnosis data none"), E3601("7th cassette denomination differs"),
	E3602("7th cassette: The reference value of length cannot be fixed"),
	E3603("7th cassette: The reference value of the thickness cannot be fixed"),
	E3604("7th cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E3605("7th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E3800("3rd Cassette pick error."), E3C00("7th Cassette pick error"),

	E4000("No 4th Cassette."), E4100("4th cassette empty pick errors while bills low."),
	E4200("4th cassette diagnosis data none"), E4201("4th cassette denomination differs"),
	E4202("4th cassette: The reference value of length cannot be fixed"),
	E4203("4th cassette: The reference value of the thickness cannot be fixed"),
	E4204("4th cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E4205("4th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E4400("No 8th Cassette."), E4500("8th cassette empty pick errors while bills low."),
	E4600("8th cassette diagnosis data none"), E4601("8th cassette denomination differs"),
	E4602("8th cassette: The reference value of length cannot be fixed"),
	E4603("8th cassette: The reference value of the thickness cannot be fixed"),
	E4604("8th cassette: The length diagnosis result is outside a regulated range (55 mm – 82 mm)"),
	E4605("8th cassette: The thickness diagnosis result is outside a regulated range (0.09 - 0.15 )"),

	E4800("4th Cassette pick error."), E4C00("8th Cassette pick error"),

	/**
	 * E52XX decodes to 0x5200, and no exact code shares the 0x52 high byte, so fromInt returns it
	 * for every value from 0x5200 to 0x52FF.
	 */
	E5000("Home position error of the pool section"), E5001("Pool section lifting retry over."),
	E5100("Upper position error of the pool section"), E5102("Pool section lowering retry over."),
	E52XX("No medium in the pool section. XX: Data when judged erroneous (sensor port content)"),

	/**
	 * All of these share the 0x70 high byte and are exact codes, so fromInt only returns one of
	 * them when the whole value matches, e.g. 0x700A gives E700A.
	 */
	E7001("Medium remaining at PS1."), E7002("Medium remaining at PS2."), E7003("Medium remaining at PS3."),
	E7004("Medium remaining at PS4."), E7005("Medium remaining at PS5."), E7006("Medium remaining at BPRS."),
	E7007("Medium remaining at BPLS."), E7008("Medium remaining at BPRS/BPLS."),
	E7009("Medium remaining at CPS."), E700A("Medium remaining at GSS."), E700B("Medium remaining at RJS."),
	E700C("Medium remaining at POS."), E700D("Medium remaining at EJS2."),
	E700E("Medium remaining at EJS1."), E7020("Medium remaining at PS6."), E7021("Medium remaining at PS7."),
	E7022("Medium remaining at PS8."),

	E7081("Medium remaining between PS1 and BPRS/BPLS."),
	E7082("Medium remaining between PS2 and BPRS/BPLS."),
	E7083("Medium remaining between PS3 and BPRS/BPLS."),
	E7084("Medium remaining between PS4 and BPRS/BPLS."),
	E7085("Medium remaining between PS5 and BPRS/BPLS."),
	E7086("Medium remaining between PS6 and BPRS/BPLS."),
	E7087("Medium remaining between PS7 and BPRS/BPLS."),
	E7088("Medium remaining between PS8 and BPRS/BPLS."),
	E7089("Medium remaining between BPRS/BPLS and GSS."),
	E708A("Medium remaining between GSS and CPS."), E708B("Medium remaining between CPS and POS."),
	E708C("Medium remaining between POS and EJS2."), E708D("Medium remaining between EJS2 and EJS1."),
	E708E("Medium remaining between GSS and RJS."),

	/**
	 * Like E52XX, these two absorb whole ranges: 0x7200–0x72FF maps to E72XX and 0x7300–0x73FF to
	 * E73XX, and the encoder-pulse count in the low byte is not kept in the result.
	 */
	E72XX("Internal contradiction. XX: Data when judged erroneous (number of encoder pulses)"),
	E73XX("No start of the transfer motor. XX: Data when judged erroneous (number of encoder pulses)"),

	E7600("The bill on EJS1 was pulled out besides the unit during bill retrieval."),

	E7801("JAM occurred on PS1."), E7802("JAM occurred on PS2."), E7803("JAM occurred on PS3."),
	E7804("JAM occurred on PS4."), E7805("JAM occurred on PS5."), E7806("JAM occurred on PS6."),
	E7807("JAM occurred on PS7."), E7808("JAM occurred on PS8."),

	E7811("JAM occurred between PS1 and BPRS/BPLS."), E7812("JAM occurred between PS2 and BPRS/BPLS."),
	E7813("JAM occurred between PS3 and BPRS/BPLS."), E7814("JAM occurred between PS4 and BPRS/BPLS."),
	E7815("JAM occurred between PS5 and BPRS/BPLS."), E7816("JAM occurred between PS6 and BPRS/BPLS."),
	E7817("JAM occurred between PS7 and BPRS/BPLS."), E7818("JAM occurred between PS8 and BPRS/BPLS."),

	E7820("PS1 medium remaining after completion of count."),
	E7821("PS2 medium remaining after completion of count."),
	E7822("PS3 medium remaining after completion of count."),
	E7823("PS4 medium remaining after completion of count."),
	E7824("PS5 medium remaining after completion of count."),
	E7825("PS6 medium remaining after completion of count."),
	E7826("PS7 medium remaining after completion of count."),
	E7827("PS8 medium remaining after completion of count."),

	E7830("PS1 medium remaining after completion of cleaning JAM."),
	E7831("PS2 medium remaining after completion of cleaning JAM."),
	E7832("PS3 medium remaining after completion of cleaning JAM."),
	E7833("PS4 medium remaining after completion of cleaning JAM."),
	E7834("PS5 medium remaining after completion of cleaning JAM."),
	E7835("PS6 medium remaining after completion of cleaning JAM."),
	E7836("PS7 medium remaining after completion of cleaning JAM."),
	E7837("PS8 medium remaining after completion of cleaning JAM."),

	E7900("BPRS/BPLS jam occurred."), E7901("Jam occurred between BPRS/BPLS and GSS."),
	E7928("BPRS medium remaining after completion of count."),
	E7929("BPLS medium remaining after completion of count."),
	/**
	 * Though the text covers several sensors, this is a single exact code, so only 0x7930 maps to
	 * it.
	 */
	E7930("PSn was turned on when there was no bill. n = 1, 2, 3, 4, 5, 6."),
	E7938("BPRS medium remaining after completion of cleaning JAM."),
	E7939("BPLS medium remaining after completion of cleaning JAM."),

	E7A00("GSS jam occurred."), E7A01("Jam occurred between GSS and CPS."),
	E7A02("CPS jam occurred."), E7A2A("GSS medium remaining after completion of count."),
	E7A2B("CPS medium remaining after completion of count."), E7A30("GSS was turned on when there is no bill."),
	E7A3A("GSS medium remaining after completion of cleaning JAM."),
	E7A3B("CPS medium remaining after completion of cleaning JAM."),

	E7B00("Jam occurred between GSS and RJS."),
	E7B10("RJS was turned on during transfer from the pool section to EJS2. (Front unit)."),
	E7B11("RJS was turned on during transfer from the pool section to EJS2. (Rear unit)."),
	E7B30("RJS was turned on when there was no bill."),
	E7B3C("RJS medium remaining after completion of cleaning JAM."),

	E7C00("Jam occurred between POS and EJS2 (Front unit)."),
	E7C01("Jam occurred between EJS2 and EJS1 (Front unit)."),
	E7C02("RJS was turned on during transfer retry from the pool section to EJS2. (Front unit)."),
	E7C10("Jam occurred between POS and EJS2 (Rear unit)."),
	E7C11("Jam occurred between POS and EJS2 (Rear unit)."),
	E7C12("RJS was turned on during transfer retry from the pool section to EJS2 (Rear unit)."),
	E7C2D("POS medium remaining after completion of count. (No check is done in Count (2))."),
	E7C2E("EJS2 medium remaining after completion of count. (No check is done in Count (1))."),
	E7C2F("EJS1 medium remaining after completion of count."),
	E7C3D("POS medium remaining after completion of cleaning JAM."),
	E7C3E("EJS2 medium remaining after completion of cleaning JAM."),
	E7C3F("EJS1 medium remaining after completion of cleaning JAM."),
	E7C81("EJS1 was turned on during transfer motor rotation before the mechanical reset operation and the feed operation of the count command. (Front unit)."),
	E7C82("EJS2 was turned on during transfer motor rotation before the mechanical reset operation and the feed operation of the count command. (Front unit)."),

	E7D00("Jam occurred between EJS1 and POS. (Front unit)."), E7D01("Jam occurred between POS and GSS.."),
	E7D10("Jam occurred between EJS1 and GSS. (Rear unit)."),
	E7D81(
			"EJS1 was turned on during transfer motor rotation before device’s initialization operation and the feed operation of count command. (Rear unit)"),
	E7D82(
			"EJS2 was turned on during transfer motor rotation before device’s initialization operation and the feed operation of count command. (Rear unit)"),

	E7E00("Jam occurred between GSS and RJS."), E8100("Skew."), E8200("Long bill"), E8300("Short bill"),
	E8400("Thickness abnormal"),
	/**
	 * The low byte is a bit mask per the description; e.g. 0x8505 has bits 0 and 2 set, which the
	 * text ties to the 1st and 3rd cassettes. fromInt returns E85XX for any mask and toInt gives
	 * back 0x8500, so a caller must keep the raw int to read the bits.
	 */
	E85XX("Pick from another safe. XX: The number of the cassette where Pick from another safe is generated is set. Bit0: 1st cassette, Bit1: 2nd cassette, Bit2: 3rd cassette, Bit3: 4th cassette, Bit4: 5th cassette, Bit5: 6th cassette"),
	E8600("Spacing between picking bills in less than the specified value."),

	/**
	 * These four share the 0x88 high byte and are all exact, so a value such as 0x8804 finds no
	 * match and throws.
	 */
	E8800("Count mismatch (Number of requested notes = number of notes identified as normal = number of notes that passed through CPS does not hold.)"),
	E8801("Count mismatch (CPS was turned ON when there was no bill.)"),
	E8802("Count mismatch (If the number of measured thickness values greater than the number of notes that switched gate.)"),
	E8803("Count mismatch (Medium passed through CPS while clearing jam.)"),

	/**
	 * E89XX covers 0x8900–0x89FF; the measured data in the low byte is dropped by fromInt.
	 */
	E89XX("Potentiometer error XX: Data when judged erroneous (MDS measured data)"),

	EA100("Shutter open error (SCS does not change)"), EA101("Shutter open error (SOS does not change)"),
	EA102("Shutter open error (Simultaneous sensor detection)"),
	EA200("Shutter close error (SOS does not change)"), EA201("Shutter close error (SCS does not change)"),
	EA202("Shutter close error (Simultaneous sensor detection)"),

	/**
	 * EA4XX decodes to 0xA400 and EA8XX to 0xA800, which differ in high byte from the 0xA1 and
	 * 0xA2 shutter codes above, so there is no overlap between them.
	 */
	EA4XX("No medium in the ejection opening. XX: Data when judged erroneous (sensor port content)"),
	EA8XX("Open shutter. XX: Data when judged erroneous (sensor port content)"),

	EB5XX("Reject box was full. XX: Data when judged erroneous (sensor port content)"),

	EC000("Received D level command during RAS mode."), EC001("Received 'LE' during executing RAM program."),

	EC100("After receiving the 'RT', a loss in the download program."), EC101("Flash ROM write error."),
	EC102("Sum check error of program load."), EC103("After receiving the 'RT', version error."),

	EC201("BD received the command excluding 'RT', 'LD', and 'LE'."),

	/**
	 * Each of these is an exact code in the 0xC3 high byte.
	 */
	EC301("Download header error. (D-Code is not '00')"), EC302("Download header error. (E-Code is not '1' or 'H')"),
	EC303("Block number error. (D-code is 'LD')"), EC304("Data length error."),

	/**
	 * EE000 decodes to 0xE000 and EE100 to 0xE100; the leading E of the code is a hex digit, apart
	 * from the E that starts every name.
	 */
	EE000("RAS command undefined"),
	EE100("An attempt was made to execute a count system request for device's initialization, although no bill information was registered."),
	EE401("Bill information not provided. (1st cassette)"),
	EE402("Bill information not provided. (2nd cassette)"),
	EE403("Bill information not provided. (3rd cassette)"),
	EE404("Bill information not provided. (4th cassette)"),
	EE405("Bill information not provided. (5th cassette)"),
	EE406("Bill information not provided. (6th cassette)"),
	EE407("Bill information not provided. (7th cassette)"),
	EE408("Bill information not provided. (8th cassette)"),
	/**
	 * EE501 (0xE501) and EE5XX (0xE500) are the one pair in this enum where an exact code shares a
	 * high byte with an XX code. Because EE501 is declared first, fromInt(0xE501) returns EE501,
	 * while 0xE502 skips it and falls through to EE5XX. Declaring EE5XX first would make EE501
	 * unreachable.
	 */
	EE501("Count sequence specification error"), EE5XX("Specification error of total number of notes. XX: Data when judged erroneous (error data)"),
	EE6XX("Parameter ISO code error. XX: Data when judged erroneous (error data)"),
	EE8XX("Note length/thickness information error. XX: Data when judged erroneous (error data)"),
	EEAXX("Parameter error. XX: Data when judged erroneous (error data)"),
	EEEXX("Command format error. XX: Data when judged erroneous (error data)"),

	/**
	 * These decode to 0xF000, 0xF100, 0xF300 and 0xF600 and each takes the full low-byte range.
	 */
	EF0XX("BD not set. XX: Data when judged erroneous (sensor port content)"),
	EF1XX("Pulse motor overcurrent detected. XX: Data when judged erroneous (sensor port content)"),
	EF3XX("DC motor overcurrent detected. XX: Data when judged erroneous (sensor port content)"),
	EF6XX("Log data check sum error. XX: Data when judged erroneous (error sum)"),
	/**
	 * The slice-level codes, the sensor-off codes and EF8F0/EF8F1 all share the 0xF8 high byte and
	 * are all exact, so only the listed low bytes resolve.
	 */
	EF800("Sensor slice level error of PS1."), EF801("Sensor slice level error of PS2."),
	EF802("Sensor slice level error of PS3."), EF803("Sensor slice level error of PS4."),
	EF804("Sensor slice level error of PS5."), EF805("Sensor slice level error of BPRS."),
	EF806("Sensor slice level error of BPLS."), EF807("Sensor slice level error of GSS."),
	EF808("Sensor slice level error of CPS."), EF809("Sensor slice level error of RJS."),
	EF80A("Sensor slice level error of POS."), EF80B("Sensor slice level error of EJS2."),
	EF80C("Sensor slice level error of PS6."), EF80D("Sensor slice level error of PS7."),
	EF80E("Sensor slice level error of PS8."),
	EF880("Sensor-off check error of PS1."), EF881("Sensor-off check error of PS2."),
	EF882("Sensor-off check error of PS3."), EF883("Sensor-off check error of PS4."),
	EF884("Sensor-off check error of PS5."), EF885("Sensor-off check error of BPRS."),
	EF886("Sensor-off check error of BPLS."), EF887("Sensor-off check error of GSS."),
	EF888("Sensor-off check error of CPS."), EF889("Sensor-off check error of RJS."),
	EF88A("Sensor-off check error of POS."), EF88B("Sensor-off check error of EJS2."),
	EF88C("Sensor-off check error of PS6."), EF88D("Sensor-off check error of PS7."),
	EF88E("Sensor-off check error of PS8."),
	EF8F0("Sensor level write DAC error."), EF8F1("Sensor level write error."),

	/**
	 * The semicolon ends the constant list; new constants go before it, keeping exact codes ahead
	 * of any XX code with the same high byte.
	 */
	EFA00(
			"A medium remains on POS or CPS at device's initialization termination and therefore no maintenance (no interlock change) is performed.");

	/**
	 * Set once in the constructor and returned as is by toString.
	 */
	private final String desc;

	/**
	 * Enum constructors are private by rule; this one runs once per constant when the class loads.
	 */
	private F510Error(String description) {
		// name() is already set when this body runs, because Enum's own constructor runs first.
		// substring(1) drops the leading E, e.g. E7801 gives "7801: JAM occurred on PS1." and
		// E52XX keeps its letters, giving "52XX: No medium...".
		desc = name().substring(1, name().length()) + ": " + description;
	}

	/**
	 * Linear scan over values(), which returns a new array each call, parsing up to two names per
	 * constant, so each lookup costs about the size of the enum in string work.
	 */
	public static F510Error fromInt(int err) {
		for (F510Error f : values()) {
			// The first test keeps only bits 8–15 of both sides; e.g. err 0x52A3 and E52XX
			// (0x5200) both give 0x5200. Then an exact match, or any XX constant, ends the search
			// with the first such constant in declaration order.
			if ((err & 0xff00) == (f.toInt() & 0xff00))
				if ((err == f.toInt()) || f.isDWJECode())
					return f;
		}
		// Reached when no high byte matches, or when the high byte matches only exact codes and
		// none equals err, e.g. 0x0C02.
		throw new APICommandException(EnvoyError.BADPARAMETER, "Requested unknown F510Error");
	}

	/**
	 * The result is the code with its low byte zeroed for XX constants, so toInt and fromInt
	 * round-trip only for exact codes and for XX codes whose data byte is 00.
	 */
	public int toInt() {
		// For exact names the substring is the four hex digits and %s adds nothing, e.g. E0C05
		// gives "0x0C05", which is 3077. For XX names two letters are cut and %s adds "00", e.g.
		// E52XX gives "0x52" plus "00", which is 0x5200. The name text becomes part of the format
		// string itself; names hold only hex digits and X, so no % is ever added.
		return Integer.decode(String.format("0x" + name().substring(1, name().length() - (isDWJECode() ? 2 : 0)) + "%s",
				isDWJECode() ? "00" : ""));
	}

	@Override
	public String toString() {
		// Gives the code and text together, e.g. "EA4XX" prints as "A4XX: No medium in the
		// ejection opening...".
		return desc;
	}

	public boolean isDWJECode() {
		// True exactly for the names ending in XX, which is what makes fromInt accept any low byte
		// for them and toInt append 00.
		return name().contains("XX");
	}
}
