/*
 * Translates the numeric reply codes returned for hardware commands into ReplyCodeInfo objects,
 * each pairing a code with a ReplyCodeVal constant and a description. The constructor loads the
 * replyCodeDesc resource bundle once and hands it to two fill methods: first the device codes from
 * 0 to 98, then the driver-side codes from 901 to 999. Every entry goes through addRCI into one
 * map keyed by code. getReplyCodeFromMachineRC first tries a second map keyed by command and code,
 * so a per-command entry wins over the general one, and otherwise falls back to the code-keyed
 * map. The two maps are the only mutable state, and addRCI is package-private, so code in the same
 * package can also add or replace entries after construction.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.interfaces.IReplyCodeManager;

import java.util.HashMap;
import java.util.ResourceBundle;

/**
 * CashDrv manager of all the reply codes that can be received by the hardware.
 * <ul>
 * <li>DOOS: 31.</li>
 * <li>NOFI: 64.</li>
 * <li>CODNE: 70.</li>
 * <li>DNP: 71.</li>
 * <li>JRNP: 73.</li>
 * <li>BNIAS: 75.</li>
 * <li>MNOCA: 40.</li>
 * <li>MNOCB: 41.</li>
 * <li>MNOCC: 42.</li>
 * <li>MNOCD: 43.</li>
 * <li>MNOCE: 44.</li>
 * <li>MNOCF: 45.</li>
 * <li>MNOCG: 46.</li>
 * <li>MNOCH: 47.</li>
 * <li>LTTJTC: 52.</li>
 * <li>CAOOS: 32.</li>
 * <li>CBOOS: 33.</li>
 * <li>CCOOS: 34.</li>
 * <li>CDOOS: 35.</li>
 * <li>CEOOS: 36.</li>
 * <li>CFOOS: 37.</li>
 * <li>CGOOS: 38.</li>
 * <li>CHOOS: 39.</li>
 * </ul>
 */
public class Cm2ReplyCodeManager implements IReplyCodeManager {

  /**
   * English descriptions passed as the third argument to ReplyCodeInfo.fromResources, for codes
   * whose text is long. Codes with short text pass a literal instead. The constant names are
   * abbreviated from the initial letters of their text, while DESC_941 is named after the code it
   * describes.
   */
  private static final String DESC_DOOS = "Deposit out of service";
  private static final String DESC_NOFI = "Note on feeder input";
  private static final String DESC_CODNE = "Cassette or denomination not empty";
  private static final String DESC_DNP = "Denomination not present";
  private static final String DESC_JRNP = "Journal record not present";
  private static final String DESC_BNIAS = "Booking not in active status";
  private static final String DESC_MNOCA = "Missing note on cassette A";
  private static final String DESC_MNOCB = "Missing note on cassette B";
  private static final String DESC_MNOCC = "Missing note on cassette C";
  private static final String DESC_MNOCD = "Missing note on cassette D";
  private static final String DESC_MNOCE = "Missing note on cassette E";
  private static final String DESC_MNOCF = "Missing note on cassette F";
  private static final String DESC_MNOCG = "Missing note on cassette G";
  private static final String DESC_MNOCH = "Missing note on cassette H";
  private static final String DESC_LTTJTC = "Lower track transfer jam to CD80";
  private static final String DESC_CAOOS = "Cassette A out of service";
  private static final String DESC_CBOOS = "Cassette B out of service";
  private static final String DESC_CCOOS = "Cassette C out of service";
  private static final String DESC_CDOOS = "Cassette D out of service";
  private static final String DESC_CEOOS = "Cassette E out of service";
  private static final String DESC_CFOOS = "Cassette F out of service";
  private static final String DESC_CGOOS = "Cassette G out of service";
  private static final String DESC_CHOOS = "Cassette H out of service";
  private static final String DESC_ICE = "Internal communication error";
  private static final String DESC_ESPOCOMP = "Error setting parameters on COM port";
  private static final String DESC_EOCOCOMP = "Error on Communication on COM port";
  private static final String DESC_ESBOCOMP = "Error sending byte on COM port";
  private static final String DESC_ERBOCOMP = "Error reading byte on COM port";
  private static final String DESC_TICOCOMP = "Timeout in Communication on COM port";
  private static final String DESC_CBO = "Communication Buffer Overflow";
  private static final String DESC_EOWFAETOOCOMP = "Error on waits for an event to occur on COM port";
  private static final String DESC_ESBOLAN = "Error sending byte on LAN";
  private static final String DESC_EWRFPGA = "Error Writing/Reading FPGA";
  private static final String DESC_941 = "Error in OSC/RTC communication";
  private static final String DESC_DIIP = "Download is in progress";
  private static final String DESC_ECOELF = "Error creating/opening ErrorLog file";
  private static final String DESC_EWELF = "Error writing ErrorLog File";
  private static final String DESC_ERELF = "Error reading ErrorLog File";
  private static final String DESC_ECOILF = "Error creating/opening InfoLog file";
  private static final String DESC_EWILF = "Error writing InfoLog File";
  private static final String DESC_ERILF = "Error reading InfoLog File";
  private static final String DESC_ECOULF = "Error creating/opening UserLog file";
  private static final String DESC_EWULF = "Error writing UserLog File";
  private static final String DESC_ERULF = "Error reading UserLog File";
  private static final String DESC_UCFP = "Unexpected command from PXA";
  private static final String DESC_NORO = "Note on right output";
  private static final String DESC_NOLO = "Note on left output";
  private static final String DESC_NOFO = "Note on front output";
  private static final String DESC_CNP = "Cassette not present";
  private static final String DESC_PSNP = "Pocket slot not present";
  private static final String DESC_EAM = "Error allocating memory";
  private static final String DESC_ECCP = "Error closing COM Port";
  private static final String DESC_ERBOL = "Error reading byte on LAN";
  private static final String DESC_EOFA = "Error on FPGA Action";
  private static final String DESC_ERF = "Error reading file";

  /**
   * Main table keyed by the machine reply code. The same number is also passed as the second
   * argument of fromResources, and the key and that argument are equal in every call below. A key
   * holds one entry only, so a second addRCI with the same code replaces the first.
   */
  private HashMap<Integer, ReplyCodeInfo> rciMap = new HashMap<Integer, ReplyCodeInfo>();
  /**
   * Per-command entries keyed by the command's string form, an underscore and the code. For
   * example, a command printing as ABC with code 15 gives the key ABC_15.
   * getReplyCodeFromMachineRC consults this map before rciMap.
   */
  private HashMap<String, ReplyCodeInfo> rcCommandCustomization = new HashMap<String, ReplyCodeInfo>();

  /**
   * Field initializers have already created both maps when this body runs, so the fill methods can
   * add to rciMap, including an overriding addSpecificReplyCodeInfos in a subclass.
   */
  public Cm2ReplyCodeManager() {

    // ResourceBundle.getBundle throws MissingResourceException if no bundle named replyCodeDesc is
    // found, so construction fails instead of producing a half-filled manager. The one bundle is
    // shared by every entry.
    ResourceBundle resBundle = ResourceBundle.getBundle("replyCodeDesc");
    // Device codes are added before the common ones, so if both methods ever registered the same
    // code, the common entry would be the one kept. In the shown tables the ranges 0 to 98 and 901
    // to 999 do not overlap.
    addSpecificReplyCodeInfos(resBundle);
    addCommonReplyCodeInfos(resBundle);
  }

  /**
   * Single insertion point for rciMap. It stores the info as given and overwrites any earlier
   * entry for the same code.
   */
  void addRCI(int machineReplyCode, ReplyCodeInfo replyCodeInfo) {

    rciMap.put(machineReplyCode, replyCodeInfo);
  }

  /**
   * Registers the codes reported by the device itself. It is protected so a subclass can replace
   * the table. Because the constructor calls it, an override runs before the subclass's own field
   * initializers, so such an override can rely only on its argument and on this class's fields.
   */
  protected void addSpecificReplyCodeInfos(ResourceBundle resBundle) {

    // Each call pairs a code with its ReplyCodeVal constant, repeats the code, and supplies
    // English text together with the bundle so that fromResources can build the entry.
    addRCI(0, ReplyCodeInfo.fromResources(ReplyCodeVal.BOOT_MODE, 0, "Boot Mode", resBundle));
    addRCI(1, ReplyCodeInfo.fromResources(ReplyCodeVal.OK, 1, "Ok", resBundle));
    addRCI(2, ReplyCodeInfo.fromResources(ReplyCodeVal.SW_ERROR, 2, "Sw error", resBundle));
    addRCI(3, ReplyCodeInfo.fromResources(ReplyCodeVal.SYNTAX_ERROR, 3, "Syntax error", resBundle));
    // Code 3 is registered twice, and this second put replaces the SYNTAX_ERROR entry above. A
    // lookup of 3 without a per-command entry therefore returns the UNEXPECTED_CMD entry.
    addRCI(3, ReplyCodeInfo.fromResources(ReplyCodeVal.UNEXPECTED_CMD, 3, DESC_UCFP, resBundle));
    addRCI(4, ReplyCodeInfo.fromResources(ReplyCodeVal.BUSY, 4, "Busy", resBundle));
    addRCI(5, ReplyCodeInfo.fromResources(ReplyCodeVal.COVER_OPEN, 5, "Cover open", resBundle));
    addRCI(6, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_OPEN, 6, "Safe open", resBundle));
    addRCI(7, ReplyCodeInfo.fromResources(ReplyCodeVal.FEEDER_OPEN, 7, "Feeder open", resBundle));
    addRCI(8, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_UNLOCK, 8, "Cassette unlock", resBundle));
    addRCI(9, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_RIGHT_OUTPUT, 9, DESC_NORO, resBundle));
    addRCI(10, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_LEFT_OUTPUT, 10, DESC_NOLO, resBundle));
    addRCI(11, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_FRONT_OUTPUT, 11, DESC_NOFO, resBundle));
    addRCI(12, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_INPUT_NOTE, 12, "No input note", resBundle));
    addRCI(13, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_FULL, 13, "Denomination full", resBundle));
    addRCI(14, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_EMPTY, 14, "Denomination empty", resBundle));
    addRCI(15, ReplyCodeInfo.fromResources(ReplyCodeVal.MISFEEDING, 15, "Misfeeding", resBundle));
    addRCI(16, ReplyCodeInfo.fromResources(ReplyCodeVal.FEEDER_JAM, 16, "Feeder jam", resBundle));
    addRCI(17, ReplyCodeInfo.fromResources(ReplyCodeVal.IDENTIFY_UNIT_JAM, 17, "Identify unit jam", resBundle));
    addRCI(18, ReplyCodeInfo.fromResources(ReplyCodeVal.UPPER_TRACK_JAM, 18, "Upper track jam", resBundle));
    addRCI(19, ReplyCodeInfo.fromResources(ReplyCodeVal.CROSS_POINT_JAM, 19, "Cross point jam", resBundle));
    addRCI(20, ReplyCodeInfo.fromResources(ReplyCodeVal.LOWER_TRACK_JAM, 20, "Lower track jam", resBundle));
    addRCI(21, ReplyCodeInfo.fromResources(ReplyCodeVal.OUTPUT_TRACK_JAM, 21, "Output track jam", resBundle));
    addRCI(22, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_A_JAM, 22, "Cassette A jam", resBundle));
    addRCI(23, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_B_JAM, 23, "Cassette B jam", resBundle));
    addRCI(24, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_C_JAM, 24, "Cassette C jam", resBundle));
    addRCI(25, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_D_JAM, 25, "Cassette D jam", resBundle));
    addRCI(26, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_E_JAM, 26, "Cassette E jam", resBundle));
    addRCI(27, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_F_JAM, 27, "Cassette F jam", resBundle));
    addRCI(28, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_G_JAM, 28, "Cassette G jam", resBundle));
    addRCI(29, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_H_JAM, 29, "Cassette H jam", resBundle));
    addRCI(30, ReplyCodeInfo.fromResources(ReplyCodeVal.OUT_OF_SERVICE, 30, "Out of service", resBundle));
    addRCI(31, ReplyCodeInfo.fromResources(ReplyCodeVal.DEPOSIT_OUT_OF_SERVICE, 31, DESC_DOOS, resBundle));
    addRCI(32, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_A_OUT_OF_SERVICE, 32, DESC_CAOOS, resBundle));
    addRCI(33, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_B_OUT_OF_SERVICE, 33, DESC_CBOOS, resBundle));
    addRCI(34, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_C_OUT_OF_SERVICE, 34, DESC_CCOOS, resBundle));
    addRCI(35, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_D_OUT_OF_SERVICE, 35, DESC_CDOOS, resBundle));
    addRCI(36, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_E_OUT_OF_SERVICE, 36, DESC_CEOOS, resBundle));
    addRCI(37, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_F_OUT_OF_SERVICE, 37, DESC_CFOOS, resBundle));
    addRCI(38, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_G_OUT_OF_SERVICE, 38, DESC_CGOOS, resBundle));
    addRCI(39, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_H_OUT_OF_SERVICE, 39, DESC_CHOOS, resBundle));
    addRCI(40, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_A, 40, DESC_MNOCA, resBundle));
    addRCI(41, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_B, 41, DESC_MNOCB, resBundle));
    addRCI(42, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_C, 42, DESC_MNOCC, resBundle));
    addRCI(43, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_D, 43, DESC_MNOCD, resBundle));
    addRCI(44, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_E, 44, DESC_MNOCE, resBundle));
    addRCI(45, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_F, 45, DESC_MNOCF, resBundle));
    addRCI(46, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_G, 46, DESC_MNOCG, resBundle));
    addRCI(47, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_H, 47, DESC_MNOCH, resBundle));
    // Wrapped only for length; it follows the same pattern as the single-line calls, with the code
    // appearing both as key and as second argument.
    addRCI(48,
           ReplyCodeInfo.fromResources(ReplyCodeVal.INTERNAL_COMMUNICATION_ERROR,
                                       48,
                                       DESC_ICE,
                                       resBundle));
    addRCI(49, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_OVERFLOW, 49, "Note overflow", resBundle));
    addRCI(50, ReplyCodeInfo.fromResources(ReplyCodeVal.COUNT_ERROR, 50, "Count error", resBundle));
    // The table skips 51 and 53 to 59, and further down 61 to 63, 76 to 79 and 82 to 97.
    // getReplyCodeFromMachineRC returns null for any of these unless a per-command entry matches.
    addRCI(52,
           ReplyCodeInfo.fromResources(ReplyCodeVal.CD80_LOWER_TRACK_TRANSFER_JAM,
                                       52,
                                       DESC_LTTJTC,
                                       resBundle));
    addRCI(60, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_OUT_OF_SERVICE, 60, "Safe out of service", resBundle));
    addRCI(64, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_FEEDER_INPUT, 64, DESC_NOFI, resBundle));
    addRCI(65, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_KEY, 65, "Wrong key", resBundle));
    addRCI(66, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_CASSETTE_ENABLE, 66, "No cassette enable", resBundle));
    addRCI(67, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_SIDE, 67, "Wrong side", resBundle));
    addRCI(68, ReplyCodeInfo.fromResources(ReplyCodeVal.REQUEST_OVER_LIMIT, 68, "Request over limit", resBundle));
    addRCI(69, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_NOT_PRESENT, 69, DESC_CNP, resBundle));
    addRCI(70, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_DEN_NOT_EMPTY, 70, DESC_CODNE, resBundle));
    addRCI(71, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_NOT_PRESENT, 71, DESC_DNP, resBundle));
    addRCI(72, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_JOURNAL, 72, "No journal", resBundle));
    addRCI(73, ReplyCodeInfo.fromResources(ReplyCodeVal.JOURNAL_RECORD_NOT_PRESENT, 73, DESC_JRNP, resBundle));
    addRCI(74, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_FW, 74, "Wrong fw", resBundle));
    addRCI(75, ReplyCodeInfo.fromResources(ReplyCodeVal.BOOKING_NOT_ACTIVE, 75, DESC_BNIAS, resBundle));
    addRCI(80, ReplyCodeInfo.fromResources(ReplyCodeVal.POCKET_FULL, 80, "Pocket slot full", resBundle));
    addRCI(81, ReplyCodeInfo.fromResources(ReplyCodeVal.POCKET_NOT_PRESENT, 81, DESC_PSNP, resBundle));
    // 98 is the highest device code. Everything registered afterwards starts at 901, so a device
    // reply can never collide with a driver-side code in rciMap.
    addRCI(98, ReplyCodeInfo.fromResources(ReplyCodeVal.CM_LOCKED, 98, "CM locked", resBundle));
  }

  /**
   * Registers driver-side codes from 901 to 999, covering serial and LAN links, protocol checks,
   * tests, FPGA and file or log handling. This method is private and the constructor always calls
   * it, so every instance gets these codes even when a subclass replaces the device table.
   */
  private void addCommonReplyCodeInfos(ResourceBundle resBundle) {

    // 901 to 909 cover the COM port: opening, closing, setting parameters, transfer, timeout,
    // buffer and waiting. 911 to 914 repeat open, close, write and read for the LAN link. 910 has
    // no entry.
    addRCI(901, ReplyCodeInfo.fromResources(ReplyCodeVal.OPEN_COM_ERROR, 901, "Error opening COM port", resBundle));
    addRCI(902, ReplyCodeInfo.fromResources(ReplyCodeVal.CLOSE_COM_ERROR, 902, DESC_ECCP, resBundle));
    addRCI(903, ReplyCodeInfo.fromResources(ReplyCodeVal.SET_COM_ERROR, 903, DESC_ESPOCOMP, resBundle));
    addRCI(904, ReplyCodeInfo.fromResources(ReplyCodeVal.COM_COMMUNICATION_ERROR, 904, DESC_EOCOCOMP, resBundle));
    addRCI(905, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_COM_ERROR, 905, DESC_ESBOCOMP, resBundle));
    addRCI(906, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_COM_ERROR, 906, DESC_ERBOCOMP, resBundle));
    addRCI(907, ReplyCodeInfo.fromResources(ReplyCodeVal.COM_TIMEOUT, 907, DESC_TICOCOMP, resBundle));
    addRCI(908, ReplyCodeInfo.fromResources(ReplyCodeVal.COM_BUFFER_ERROR, 908, DESC_CBO, resBundle));
    addRCI(909, ReplyCodeInfo.fromResources(ReplyCodeVal.COM_WAIT_ERROR, 909, DESC_EOWFAETOOCOMP, resBundle));
    addRCI(911, ReplyCodeInfo.fromResources(ReplyCodeVal.OPEN_LAN_ERROR, 911, "Error opening LAN", resBundle));
    addRCI(912, ReplyCodeInfo.fromResources(ReplyCodeVal.CLOSE_LAN_ERROR, 912, "Error closing LAN", resBundle));
    addRCI(913, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_LAN_ERROR, 913, DESC_ESBOLAN, resBundle));
    addRCI(914, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_LAN_ERROR, 914, DESC_ERBOL, resBundle));
    // 921 to 924 cover framing problems in exchanged messages: block check character, sequence,
    // NAK and length errors.
    addRCI(921, ReplyCodeInfo.fromResources(ReplyCodeVal.BCC_ERROR, 921, "BCC Error", resBundle));
    addRCI(922, ReplyCodeInfo.fromResources(ReplyCodeVal.SEQUENCE_ERROR, 922, "Sequence Error", resBundle));
    addRCI(923, ReplyCodeInfo.fromResources(ReplyCodeVal.NAK_ERROR, 923, "NAK Error", resBundle));
    addRCI(924, ReplyCodeInfo.fromResources(ReplyCodeVal.LENGTH_ERROR, 924, "Length Error", resBundle));
    // 931 and 932 report a failed test and a test that timed out. They sit apart from the
    // communication groups above.
    addRCI(931, ReplyCodeInfo.fromResources(ReplyCodeVal.TEST_FAIL, 931, "Test fail", resBundle));
    addRCI(932, ReplyCodeInfo.fromResources(ReplyCodeVal.TIMEOUT_ON_TEST, 932, "Timeout on test", resBundle));
    addRCI(941, ReplyCodeInfo.fromResources(ReplyCodeVal.LOW_LEV_CONTROLLER_COMM_ERROR, 941, DESC_941, resBundle));
    addRCI(961, ReplyCodeInfo.fromResources(ReplyCodeVal.COLLISION_ERROR_FPGA, 961, DESC_EWRFPGA, resBundle));
    addRCI(962, ReplyCodeInfo.fromResources(ReplyCodeVal.FPGA_DOWNLOAD_ERROR, 962, DESC_EOFA, resBundle));
    addRCI(980, ReplyCodeInfo.fromResources(ReplyCodeVal.DELETE_FILE_ERROR, 980, "Error deleting file", resBundle));
    addRCI(981, ReplyCodeInfo.fromResources(ReplyCodeVal.DOWNLOAD_IN_PROGRESS, 981, DESC_DIIP, resBundle));
    addRCI(982, ReplyCodeInfo.fromResources(ReplyCodeVal.CREATE_FILE_ERROR, 982, "Error creating file", resBundle));
    addRCI(983, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_FILE_ERROR, 983, "Error writing file", resBundle));
    addRCI(984, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_FILE_ERROR, 984, DESC_ERF, resBundle));
    addRCI(985, ReplyCodeInfo.fromResources(ReplyCodeVal.OPEN_FILE_ERROR, 985, "Error opening file", resBundle));
    // The English text passed here is the same as for 984, so the ReplyCodeVal constant is what
    // tells the two entries apart.
    addRCI(987, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_FILE_IN_DOWNLOAD, 987, DESC_ERF, resBundle));
    addRCI(988, ReplyCodeInfo.fromResources(ReplyCodeVal.ERRLOG_FILE_ERROR, 988, DESC_ECOELF, resBundle));
    addRCI(989, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_ERRLOG_FILE_ERROR, 989, DESC_EWELF, resBundle));
    addRCI(990, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_ERRLOG_FILE_ERROR, 990, DESC_ERELF, resBundle));
    addRCI(991, ReplyCodeInfo.fromResources(ReplyCodeVal.INFOLOG_FILE_ERROR, 991, DESC_ECOILF, resBundle));
    addRCI(992, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_INFOLOG_FILE_ERROR, 992, DESC_EWILF, resBundle));
    addRCI(993, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_INFOLOG_FILE_ERROR, 993, DESC_ERILF, resBundle));
    addRCI(994, ReplyCodeInfo.fromResources(ReplyCodeVal.USERLOG_FILE_ERROR, 994, DESC_ECOULF, resBundle));
    addRCI(995, ReplyCodeInfo.fromResources(ReplyCodeVal.WRITE_USERLOG_FILE_ERROR, 995, DESC_EWULF, resBundle));
    addRCI(996, ReplyCodeInfo.fromResources(ReplyCodeVal.READ_USERLOG_FILE_ERROR, 996, DESC_ERULF, resBundle));
    addRCI(998, ReplyCodeInfo.fromResources(ReplyCodeVal.MEMORY_ALLOCATION_ERROR, 998, DESC_EAM, resBundle));
    // 999 closes the common range. 986 and 997 are among the codes in this range left without an
    // entry.
    addRCI(999, ReplyCodeInfo.fromResources(ReplyCodeVal.SYSTEM_ERROR, 999, "System Error", resBundle));
  }

  /**
   * Resolves a raw code for the command that produced it. A null commandId skips the per-command
   * map. Example: with a command printing as ABC and code 14, the key ABC_14 is tried first; if no
   * such key exists, rciMap.get(14) gives the DENOMINATION_EMPTY entry. An unregistered code such
   * as 51 yields null, so callers must handle a null result.
   */
  @Override
  public ReplyCodeInfo getReplyCodeFromMachineRC(int machineReplyCode, CommandId commandId) {

    // The key is built by string concatenation, so the command's string form must match the form
    // used when the entry was stored.
    if (commandId != null && rcCommandCustomization.containsKey(commandId + "_" + machineReplyCode)) {
      // The same key is rebuilt for the get. Since HashMap accepts null values, a key stored with
      // a null entry returns null here instead of falling through to rciMap.
      return rcCommandCustomization.get(commandId + "_" + machineReplyCode);
    }
    // HashMap.get returns null for any code with no entry, for example 51 or a negative value.
    return rciMap.get(machineReplyCode);
  }
}
