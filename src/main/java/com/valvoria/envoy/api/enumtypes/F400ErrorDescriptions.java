/*
 * Holds fixed English descriptions for device status codes, one public String constant per code,
 * with the code written in the constant's name. Several texts are built from shared fragments: a
 * cassette label is joined to a shared diagnosis phrase and a millimetre range, and one long
 * message is split into two halves that are then joined. Every initializer is a literal or a
 * concatenation of other constants, so each field is a compile-time constant that Java copies into
 * any class reading it. The class has no methods or mutable state, and its texts are only ever
 * read.
 */
package com.valvoria.envoy.api.enumtypes;

/**
 * Package-private and final, so only classes in this package can read these texts and none can
 * extend it. Because every member is a compile-time constant, editing a text changes a reader's
 * output only after that reader is recompiled.
 */
final class F400ErrorDescriptions {
  /**
   * The trailing space means a caller can append its detail directly, e.g. PREFIX_COUNT_MISMATCH +
   * "(x)" gives "Count missmatch (x)" with a single space between the two parts.
   */
  public static final String PREFIX_COUNT_MISMATCH = "Count missmatch ";
  /**
   * The phrase ends in a space so it can sit between a subject and a range with no extra
   * separators. The composites below depend on that space: without it the range would run straight
   * into "range".
   */
  public static final String PART_DIAG_RES = "diagnosis result is outside a regulated range ";
  /**
   * The millimetre bounds are embedded as display text only; no code here checks a measurement
   * against them, so changing them changes the wording and nothing else.
   */
  public static final String SUFFIX_LENGTH_RANGE = "(55 mm - 82 mm)";
  /**
   * Worked join: "The length " + "diagnosis result is outside a regulated range " + "(55 mm - 82
   * mm)" gives "The length diagnosis result is outside a regulated range (55 mm - 82 mm)". Both
   * fragments are declared above this line, which Java requires, because an initializer cannot use
   * a field by its simple name before that field is declared.
   */
  public static final String SUFFIX_LENGTH_DIAG = "The length " + PART_DIAG_RES + SUFFIX_LENGTH_RANGE;
  public static final String SUFFIX_THICKNESS_RANGE = "(0.09 mm - 0.15 mm)";
  /**
   * Same pattern as the length text: the result reads "The thickness diagnosis result is outside a
   * regulated range (0.09 mm - 0.15 mm)". Changing PART_DIAG_RES changes both composites and every
   * cassette text built on them.
   */
  public static final String SUFFIX_THICKNESS_DIAG = "The thickness " + PART_DIAG_RES + SUFFIX_THICKNESS_RANGE;

  /**
   * The success code has a description like the failure codes, so a lookup that maps a code to its
   * text needs no special case for success.
   */
  public static final String ERROR_0000 = "Successful";
  public static final String ERROR_0200 = "Watch dog error";
  /**
   * The 0Cxx names cover internal faults such as timer setting, FIFO and buffer handling, and
   * response sending. Their texts name no cassette or sensor.
   */
  public static final String ERROR_0C00 = "Timer set error";
  public static final String ERROR_0C01 = "Timer reset error";
  public static final String ERROR_0C03 = "FIFO buffer write error";
  public static final String ERROR_0C04 = "Function start error (parameter NG)";
  public static final String ERROR_0C05 = "Multiple shutter operation instructions";
  public static final String ERROR_0C06 = "Multiple shutter operation instructions";
  public static final String ERROR_0C07 = "Response send software error";
  public static final String ERROR_0C08 = "FIFO receive error for task communication";
  public static final String ERROR_0C09 = "Invalid motor name";
  public static final String ERROR_0C0A = "Multiple PB operation instructions";
  public static final String ERROR_0C0B = "Response send hardware error";
  public static final String ERROR_0C0C = "Sum check value clear error";
  public static final String ERROR_0C0D = "Buffer reserve error";
  /**
   * Cassette texts come in pairs that share a leading digit: the 1xxx names hold the 1st and 5th
   * cassette texts, 2xxx the 2nd and 6th, 3xxx the 3rd and 7th, and 4xxx the 4th and 8th. In each
   * pair the lower cassette uses x000 to x205 and x800, and the higher one uses x400 to x605 and
   * xC00.
   */
  public static final String ERROR_1000 = "No 1st cassette";
  public static final String ERROR_1001 = "No reject box";
  public static final String ERROR_1100 = "1st cassette empty (pick errors while bills low)";
  public static final String ERROR_1200 = "1st cassette diagnosis data none";
  public static final String ERROR_1201 = "1st cassette denomination differs";
  public static final String ERROR_1202 = "1st cassette: The reference value of length cannot be fixed";
  public static final String ERROR_1203 = "1st cassette: The reference value of the thickness cannot be fixed";
  /**
   * Expands to "1st cassette: The length diagnosis result is outside a regulated range (55 mm - 82
   * mm)". The x204 and x604 names of every cassette pair follow this prefix-plus-fragment pattern,
   * and so do x205 and x605 with the thickness fragment.
   */
  public static final String ERROR_1204 = "1st cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_1205 = "1st cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_1400 = "No 5th cassette";
  public static final String ERROR_1500 = "5th cassette empty (pick errors while bills low)";
  public static final String ERROR_1600 = "5th cassette diagnosis data none";
  public static final String ERROR_1601 = "5th cassette denomination differs";
  public static final String ERROR_1602 = "5th cassette: The reference value of length cannot be fixed";
  public static final String ERROR_1603 = "5th cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_1604 = "5th cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_1605 = "5th cassette: " + SUFFIX_THICKNESS_DIAG;
  /**
   * The pick-error texts for a pair sit apart from the rest of the pair's block: x800 is the lower
   * cassette and xC00 the higher one, matching 1800 and 1C00 here.
   */
  public static final String ERROR_1800 = "1st cassette pick error";
  public static final String ERROR_1C00 = "5th cassette pick error";
  /**
   * Same layout as the 1xxx block, applied to the 2nd and 6th cassettes.
   */
  public static final String ERROR_2000 = "No 2nd cassette";
  public static final String ERROR_2100 = "2nd cassette empty (pick errors while bills low)";
  public static final String ERROR_2200 = "2nd cassette diagnosis data none";
  public static final String ERROR_2201 = "2nd cassette denomination differs";
  public static final String ERROR_2202 = "2nd cassette: The reference value of length cannot be fixed";
  public static final String ERROR_2203 = "2nd cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_2204 = "2nd cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_2205 = "2nd cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_2400 = "No 6th cassette";
  public static final String ERROR_2500 = "6th cassette empty (pick errors while bills low)";
  public static final String ERROR_2600 = "6th cassette diagnosis data none";
  public static final String ERROR_2601 = "6th cassette denomination differs";
  public static final String ERROR_2602 = "6th cassette: The reference value of length cannot be fixed";
  public static final String ERROR_2603 = "6th cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_2604 = "6th cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_2605 = "6th cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_2800 = "2nd cassette pick error";
  public static final String ERROR_2C00 = "6th cassette pick error";
  /**
   * Same layout again, for the 3rd and 7th cassettes.
   */
  public static final String ERROR_3000 = "No 3rd cassette";
  public static final String ERROR_3100 = "3rd cassette empty (pick errors while bills low)";
  public static final String ERROR_3200 = "3rd cassette diagnosis data none";
  public static final String ERROR_3201 = "3rd cassette denomination differs";
  public static final String ERROR_3202 = "3rd cassette: The reference value of length cannot be fixed";
  public static final String ERROR_3203 = "3rd cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_3204 = "3rd cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_3205 = "3rd cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_3400 = "No 7th cassette";
  public static final String ERROR_3500 = "7th cassette empty (pick errors while bills low)";
  public static final String ERROR_3600 = "7th cassette diagnosis data none";
  public static final String ERROR_3601 = "7th cassette denomination differs";
  public static final String ERROR_3602 = "7th cassette: The reference value of length cannot be fixed";
  public static final String ERROR_3603 = "7th cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_3604 = "7th cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_3605 = "7th cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_3800 = "3rd cassette pick error";
  public static final String ERROR_3C00 = "7th cassette pick error";
  /**
   * Last cassette block, for the 4th and 8th cassettes, laid out like the blocks above.
   */
  public static final String ERROR_4000 = "No 4th cassette";
  public static final String ERROR_4100 = "4th cassette empty (pick errors while bills low)";
  public static final String ERROR_4200 = "4th cassette diagnosis data none";
  public static final String ERROR_4201 = "4th cassette denomination differs";
  public static final String ERROR_4202 = "4th cassette: The reference value of length cannot be fixed";
  public static final String ERROR_4203 = "4th cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_4204 = "4th cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_4205 = "4th cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_4400 = "No 8th cassette";
  public static final String ERROR_4500 = "8th cassette empty (pick errors while bills low)";
  public static final String ERROR_4600 = "8th cassette diagnosis data none";
  public static final String ERROR_4601 = "8th cassette denomination differs";
  public static final String ERROR_4602 = "8th cassette: The reference value of length cannot be fixed";
  public static final String ERROR_4603 = "8th cassette: The reference value of the thickness cannot be fixed";
  public static final String ERROR_4604 = "8th cassette: " + SUFFIX_LENGTH_DIAG;
  public static final String ERROR_4605 = "8th cassette: " + SUFFIX_THICKNESS_DIAG;
  public static final String ERROR_4800 = "4th cassette pick error";
  public static final String ERROR_4C00 = "8th cassette pick error";
  /**
   * The 70xx names report a medium left at a single sensor. PS1 to PS5 use suffixes 01 to 05, PS6
   * to PS8 use 20 to 22, and BPS, CPS, GSS and RJS use 06, 09, 0A and 0B. The 708x names that
   * follow report a medium between a sensor and BPS, or between BPS and CPS or RJS.
   */
  public static final String ERROR_7001 = "Medium remaining at PS1";
  public static final String ERROR_7002 = "Medium remaining at PS2";
  public static final String ERROR_7003 = "Medium remaining at PS3";
  public static final String ERROR_7004 = "Medium remaining at PS4";
  public static final String ERROR_7005 = "Medium remaining at PS5";
  public static final String ERROR_7006 = "Medium remaining at BPS";
  public static final String ERROR_7009 = "Medium remaining at CPS";
  public static final String ERROR_700A = "Medium remaining at GSS";
  public static final String ERROR_700B = "Medium remaining at RJS";
  public static final String ERROR_7020 = "Medium remaining at PS6";
  public static final String ERROR_7021 = "Medium remaining at PS7";
  public static final String ERROR_7022 = "Medium remaining at PS8";
  public static final String ERROR_7081 = "Medium remaining bteween PS1 and BPS";
  public static final String ERROR_7082 = "Medium remaining bteween PS2 and BPS";
  public static final String ERROR_7083 = "Medium remaining bteween PS3 and BPS";
  public static final String ERROR_7084 = "Medium remaining bteween PS4 and BPS";
  public static final String ERROR_7085 = "Medium remaining bteween PS5 and BPS";
  public static final String ERROR_7086 = "Medium remaining bteween PS6 and BPS";
  public static final String ERROR_7087 = "Medium remaining bteween PS7 and BPS";
  public static final String ERROR_7088 = "Medium remaining bteween PS8 and BPS";
  public static final String ERROR_7089 = "Medium remaining bteween BPS and CPS";
  public static final String ERROR_708E = "Media remaining bteween BPS and RJS";
  /**
   * The names 72XX and 73XX end in XX, so each carries one text that is not split by the last two
   * digits the way neighbouring codes are.
   */
  public static final String ERROR_72XX = "Internal contradiction";
  public static final String ERROR_73XX = "No start of the transfer motor";
  /**
   * The 780x names report a jam at PS1 to PS8 with suffixes 01 to 08, and 781x report a jam
   * between that sensor and BPS, with the same last digit naming the same sensor.
   */
  public static final String ERROR_7801 = "JAM occured on PS1";
  public static final String ERROR_7802 = "JAM occured on PS2";
  public static final String ERROR_7803 = "JAM occured on PS3";
  public static final String ERROR_7804 = "JAM occured on PS4";
  public static final String ERROR_7805 = "JAM occured on PS5";
  public static final String ERROR_7806 = "JAM occured on PS6";
  public static final String ERROR_7807 = "JAM occured on PS7";
  public static final String ERROR_7808 = "JAM occured on PS8";
  public static final String ERROR_7811 = "JAM occured between PS1 and BPS";
  public static final String ERROR_7812 = "JAM occured between PS2 and BPS";
  public static final String ERROR_7813 = "JAM occured between PS3 and BPS";
  public static final String ERROR_7814 = "JAM occured between PS4 and BPS";
  public static final String ERROR_7815 = "JAM occured between PS5 and BPS";
  public static final String ERROR_7816 = "JAM occured between PS6 and BPS";
  public static final String ERROR_7817 = "JAM occured between PS7 and BPS";
  public static final String ERROR_7818 = "JAM occured between PS8 and BPS";
  /**
   * 782x texts describe a medium left after a count and 783x texts describe one left after a jam
   * was cleared. In both, last digits 0 to 7 map to PS1 to PS8, one lower than in the 780x jam
   * names.
   */
  public static final String ERROR_7820 = "PS1 medium remaining after completion of count";
  public static final String ERROR_7821 = "PS2 medium remaining after completion of count";
  public static final String ERROR_7822 = "PS3 medium remaining after completion of count";
  public static final String ERROR_7823 = "PS4 medium remaining after completion of count";
  public static final String ERROR_7824 = "PS5 medium remaining after completion of count";
  public static final String ERROR_7825 = "PS6 medium remaining after completion of count";
  public static final String ERROR_7826 = "PS7 medium remaining after completion of count";
  public static final String ERROR_7827 = "PS8 medium remaining after completion of count";
  public static final String ERROR_7830 = "PS1 medium remaining after completion of clearing jam";
  public static final String ERROR_7831 = "PS2 medium remaining after completion of clearing jam";
  public static final String ERROR_7832 = "PS3 medium remaining after completion of clearing jam";
  public static final String ERROR_7833 = "PS4 medium remaining after completion of clearing jam";
  public static final String ERROR_7834 = "PS5 medium remaining after completion of clearing jam";
  public static final String ERROR_7835 = "PS6 medium remaining after completion of clearing jam";
  public static final String ERROR_7836 = "PS7 medium remaining after completion of clearing jam";
  public static final String ERROR_7837 = "PS8 medium remaining after completion of clearing jam";
  /**
   * The 79xx names turn to BPS. Alongside the BPS texts sit 7930 to 7937, which report PS1 to PS8
   * turning on with no bill, again mapping last digits 0 to 7 to PS1 to PS8.
   */
  public static final String ERROR_7900 = "BPS jam occurred";
  public static final String ERROR_7901 = "Jam occurred between BPS and GSS";
  public static final String ERROR_7928 = "BPS medium remaining after completion of count";
  public static final String ERROR_7930 = "PS1 was turned on when there was no bill";
  public static final String ERROR_7931 = "PS2 was turned on when there was no bill";
  public static final String ERROR_7932 = "PS3 was turned on when there was no bill";
  public static final String ERROR_7933 = "PS4 was turned on when there was no bill";
  public static final String ERROR_7934 = "PS5 was turned on when there was no bill";
  public static final String ERROR_7935 = "PS6 was turned on when there was no bill";
  public static final String ERROR_7936 = "PS7 was turned on when there was no bill";
  public static final String ERROR_7937 = "PS8 was turned on when there was no bill";
  public static final String ERROR_7938 = "BPS medium remaining after completion of clearing jam";
  /**
   * The 7Axx names cover GSS and CPS and the 7Bxx names cover RJS, each with jam, medium-remaining
   * and turned-on-with-no-bill texts laid out like the PS blocks above.
   */
  public static final String ERROR_7A00 = "GSS jam occurred";
  public static final String ERROR_7A01 = "Jam occurred between GSS and CPS";
  public static final String ERROR_7A02 = "CPS jam occurred";
  public static final String ERROR_7A2A = "GSS medium remaining after completion of count";
  public static final String ERROR_7A2B = "CPS medium remaining after completion of count";
  public static final String ERROR_7A30 = "GSS was turned on when there was no bill";
  public static final String ERROR_7A3A = "GSS medium remaining after completion of clearing jam";
  public static final String ERROR_7A3B = "CPS medium remaining after completion of clearing jam";
  public static final String ERROR_7B00 = "Jam occurred between GSS and RJS";
  public static final String ERROR_7B30 = "RJS was turned on when there was no bill";
  public static final String ERROR_7B3C = "RJS medium remaining after completion of clearing jam";
  /**
   * 82xx to 86xx describe faults found in a bill itself, such as its length, its thickness, where
   * it was picked from and its spacing. Length and thickness here have no range text, unlike the
   * cassette diagnosis composites.
   */
  public static final String ERROR_8200 = "Long bill";
  public static final String ERROR_8300 = "Short bill";
  public static final String ERROR_8400 = "Thickness abnormal";
  /**
   * The suffixes run 01, 02, 04, 08, 10, 20, 40, 80 for the 1st to 8th cassette, so each step
   * doubles the previous one. Intermediate suffixes such as 03 have no text in this class.
   */
  public static final String ERROR_8501 = "Pick from another safe (1st cassette)";
  public static final String ERROR_8502 = "Pick from another safe (2nd cassette)";
  public static final String ERROR_8504 = "Pick from another safe (3rd cassette)";
  public static final String ERROR_8508 = "Pick from another safe (4th cassette)";
  public static final String ERROR_8510 = "Pick from another safe (5th cassette)";
  public static final String ERROR_8520 = "Pick from another safe (6th cassette)";
  public static final String ERROR_8540 = "Pick from another safe (7th cassette)";
  public static final String ERROR_8580 = "Pick from another safe (8th cassette)";
  public static final String ERROR_8600 = "Spacing between picking bills in less than the specified value";
  /**
   * These count-mismatch texts are written out in full instead of starting from
   * PREFIX_COUNT_MISMATCH, so rewording that prefix does not change them.
   */
  public static final String ERROR_8800 = "Count missmatch (Number of normal notes through CPS not equal to number requested)";
  public static final String ERROR_8801 = "Count missmatch (CPS was turned on when there was no bill)";
  public static final String ERROR_8802 = "Count missmatch (Number of thicknesses measured not equal to number switching gate)";
  public static final String ERROR_8803 = "Count missmatch (Medium passed through CPS while clearing jam)";
  /**
   * Another XX family, like 72XX, described by a single shared text.
   */
  public static final String ERROR_89XX = "Potentiometer error";
  public static final String ERROR_B5XX = "Reject box was full";
  /**
   * The Cxxx names cover the mode and program-download handling, including Flash ROM writes, sum
   * checks and download header checks.
   */
  public static final String ERROR_C000 = "Received D level command during RAS mode";
  /**
   * The backslash escapes put literal double quotes around LE in the text. Other Cxxx texts quote
   * their two-letter items with single quotes instead, so the quoting style differs from line to
   * line.
   */
  public static final String ERROR_C001 = "Received \"LE\" during executing RAM mode";
  public static final String ERROR_C100 = "After receiving the 'RT', a loss in the download program";
  public static final String ERROR_C101 = "Flash ROM write error";
  public static final String ERROR_C102 = "Sum check error of program load";
  public static final String ERROR_C103 = "After receiving the 'RT', version error";
  public static final String ERROR_C201 = "BD received the command excluding \"RT\", \"LD\", \"LE\"";
  public static final String ERROR_C301 = "Download header error (D-Code is not '00')";
  public static final String ERROR_C302 = "Download header error (E-Code is not '1' or 'H')";
  public static final String ERROR_C303 = "Block number error (D-code is 'LD')";
  public static final String ERROR_C304 = "Data length error";
  /**
   * The E100 text is split into two halves, and ERROR_E100 joins them. A ends in a space and B
   * begins with a word, so the join has exactly one space at the seam.
   */
  public static final String ERROR_E100_A = "An attempt was made to execute a count system request for ";
  public static final String ERROR_E100_B = "device's initialization, although no bill information was registered.";
  public static final String ERROR_E000 = "RAS command undefined";
  /**
   * Yields "An attempt was made to execute a count system request for device's initialization,
   * although no bill information was registered.". Both halves must stay declared above this line,
   * because Java rejects using a field by its simple name before its declaration.
   */
  public static final String ERROR_E100 = ERROR_E100_A + ERROR_E100_B;
  /**
   * Unlike the paired 1xxx to 4xxx blocks, the E40x names run in plain order, with suffixes 01 to
   * 08 for the 1st to 8th cassette.
   */
  public static final String ERROR_E401 = "No bill information (1st cassette)";
  public static final String ERROR_E402 = "No bill information (2nd cassette)";
  public static final String ERROR_E403 = "No bill information (3rd cassette)";
  public static final String ERROR_E404 = "No bill information (4th cassette)";
  public static final String ERROR_E405 = "No bill information (5th cassette)";
  public static final String ERROR_E406 = "No bill information (6th cassette)";
  public static final String ERROR_E407 = "No bill information (7th cassette)";
  public static final String ERROR_E408 = "No bill information (8th cassette)";
  public static final String ERROR_E501 = "Count sequence specification error";
  /**
   * The E5XX to EEXX and F0XX to F6XX names are families, each with one text. E501 is listed
   * separately with its own text, next to the E5XX family name.
   */
  public static final String ERROR_E5XX = "Specification error of total number of notes";
  public static final String ERROR_E6XX = "Parameter ISO code error";
  public static final String ERROR_E8XX = "Note length/thickness information error";
  public static final String ERROR_EAXX = "Parameter error";
  public static final String ERROR_EEXX = "Command format error";
  public static final String ERROR_F0XX = "BD not set";
  public static final String ERROR_F1XX = "Pulse motor overcurrent detected";
  public static final String ERROR_F3XX = "DC motor overcurrent detected";
  public static final String ERROR_F6XX = "Log data check sum error";
  /**
   * F80x names give sensor slice-level errors: PS1 to PS5 at 00 to 04, BPS at 05, GSS at 07, CPS
   * at 08, RJS at 09 and PS6 to PS8 at 0C to 0E. The F88x block below lists the same sensors at
   * the same offsets plus 80, for sensor-off check errors.
   */
  public static final String ERROR_F800 = "Sensor slice level error of PS1";
  public static final String ERROR_F801 = "Sensor slice level error of PS2";
  public static final String ERROR_F802 = "Sensor slice level error of PS3";
  public static final String ERROR_F803 = "Sensor slice level error of PS4";
  public static final String ERROR_F804 = "Sensor slice level error of PS5";
  public static final String ERROR_F805 = "Sensor slice level error of BPS";
  public static final String ERROR_F807 = "Sensor slice level error of GSS";
  public static final String ERROR_F808 = "Sensor slice level error of CPS";
  public static final String ERROR_F809 = "Sensor slice level error of RJS";
  public static final String ERROR_F80C = "Sensor slice level error of PS6";
  public static final String ERROR_F80D = "Sensor slice level error of PS7";
  public static final String ERROR_F80E = "Sensor slice level error of PS8";
  public static final String ERROR_F880 = "Sensor-off check error of PS1";
  public static final String ERROR_F881 = "Sensor-off check error of PS2";
  public static final String ERROR_F882 = "Sensor-off check error of PS3";
  public static final String ERROR_F883 = "Sensor-off check error of PS4";
  public static final String ERROR_F884 = "Sensor-off check error of PS5";
  public static final String ERROR_F885 = "Sensor-off check error of BPS";
  public static final String ERROR_F887 = "Sensor-off check error of GSS";
  public static final String ERROR_F888 = "Sensor-off check error of CPS";
  public static final String ERROR_F889 = "Sensor-off check error of RJS";
  public static final String ERROR_F88C = "Sensor-off check error of PS6";
  public static final String ERROR_F88D = "Sensor-off check error of PS7";
  public static final String ERROR_F88E = "Sensor-off check error of PS8";
  /**
   * F8F0 and F8F1 follow the two sensor blocks and describe writing the sensor level, not a fault
   * at one named sensor.
   */
  public static final String ERROR_F8F0 = "Sensor level write DAC error";
  public static final String ERROR_F8F1 = "Sensor level write error";
  /**
   * FC00 and FD00 are the last entries: one reports an illegal operation because data was not
   * notified, and the other reports power lost during a count.
   */
  public static final String ERROR_FC00 = "Illegal operation due to non-notification of data";
  public static final String ERROR_FD00 = "Power off during count";
}
