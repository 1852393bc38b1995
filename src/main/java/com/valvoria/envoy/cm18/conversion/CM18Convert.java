/*
 * Translates between the cash driver's CM18 data (four-character cassette identifiers, note
 * counts, module and cassette statuses, clock values) and the Envoy API types. getCassetteConfig
 * sorts an identifier into a category (single denomination, multi-denomination, empty,
 * multi-nation), and toDenom reads it as a currency and face value. Both rely on the parallel
 * LETTERS/VALUES tables and the test-currency tables, which are read in both directions. The two
 * toCassetteList methods walk note-amount entries in order, give cassettes letters from 'A'
 * upward, and treat entries past the cassette count as extra notes. The methods are static and
 * share only constant tables.
 */
package com.valvoria.envoy.cm18.conversion;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.CM18CassetteEnabled;
import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteConfiguration;
import com.valvoria.envoy.api.iface.CM18CassetteStatus;
import com.valvoria.envoy.api.iface.CM18ClockDataPrm;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.CM18ModuleStatus;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.data.CassetteStatus;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountFactory;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.DayOfWeek;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cm18.CassetteModuleStatus;
import com.valvoria.envoy.cm18.ControllerModuleStatus;
import com.valvoria.envoy.cm18.FeederModuleStatus;
import com.valvoria.envoy.cm18.ModuleStatus;
import com.valvoria.envoy.cm18.NoteReaderModuleStatus;
import com.valvoria.envoy.cm18.SafeModuleStatus;
import com.valvoria.envoy.cm18b.CM18BModuleStatus;
import com.valvoria.envoy.cm18b.DepositModuleStatus;
import com.valvoria.envoy.cm18b.EscrowModuleStatus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class CM18Convert {

  private static final String BAD_CM18_CONFIG = "The configuration string of CM18 is unrecognized: ";
  private static final MoneyType TYPE = MoneyType.BILL;

  /**
   * The letter at index i in an identifier's third position stands for VALUES[i], so 'D' is 10 and
   * 'R' is 250. VALUES has one entry fewer than LETTERS, so 'Z' maps to no value: getNoteValue
   * returns 0 for it, and envoyDenomToINotes uses it for a value missing from the table.
   */
  private static final char[] LETTERS =
      new char[] {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N',
          'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
  private static final int[] VALUES = new int[] {1, 2, 5, 10, 20, 25, 50, 100, 200, 500, 1000, 2000,
      5000, 10000, 20000, 50000, 100000, 250, 200000, 250000, 500000, 1000000, 2000000, 5000000,
      10000000};

  /**
   * Either empty form makes getCassetteConfig return category 4 and toDenom return null.
   */
  private static final String EMPTY_CASSETTE = "0000";
  private static final String EMPTY_CASSETTE_ALT = "";
  private static final String WILDCARD = "*";
  /**
   * Both multi-nation forms give category 5.
   */
  private static final String MULTINATION = "****";
  private static final String SPEC_MULTINATION = "####";

  /**
   * isSupportedConfig refuses these configurations; the match is exact and case-sensitive.
   */
  private static final String Q_CONFIG = "qqqq";
  private static final String A_CONFIG = "aaaa";

  /**
   * Parallel to ENVOY_TEST_CURRCODES: index i maps a driver code to an Envoy test currency, so
   * "AK" maps to CUS. getCountryCode reads the pair one way and envoyToCashDrvCurrency the other,
   * and both check it before any general prefix match.
   */
  private static final String[] CASHDRV_TEST_CURRCODES = {"CP", "AK", "AC"};
  private static final CurrencyCode[] ENVOY_TEST_CURRCODES =
      {CurrencyCode.CEU, CurrencyCode.CUS, CurrencyCode.ARC};

  private CM18Convert() {}

  /**
   * Builds cassettes from a counts list in which the first numCassettes entries are the physical
   * cassettes and later entries add notes to them. Each cassette is keyed in an insertion-ordered
   * map to its reported count, which later limits how many extra notes it takes. Letters advance
   * from 'A' once per cassette created. An identifier outside every category throws
   * IllegalStateException.
   */
  public static List<CM18Cassette> toCassetteList(List<INotesAmount> notes, int numCassettes) {
    List<CM18Cassette> cassetteList = new LinkedList<>();
    Map<CM18Cassette, Integer> cassetteMap = new LinkedHashMap<>();
    char cassetteLetter = 'A';
    boolean multi = false;
    CM18CassetteEnabled enabled = CM18CassetteEnabled.UNKNOWN;
    int cassetteIdx = 0;
    for (INotesAmount note : notes) {
      String identifier = note.getAmountIdentifier();
      int config = getCassetteConfig(identifier);
      cassetteIdx++;
      // multi is set only after this check, so entries count as extra from index numCassettes + 1.
      // With 6 cassettes, entries 1 to 6 keep their category and a single-denomination entry 7
      // becomes case 3.
      if ((config == 1) && multi) {
        config = 3;
      }
      if (cassetteIdx >= numCassettes) {
        multi = true;
      }
      int quantity = note.getBanknotesNumber();
      switch (config) {
        case 1:
          CM18Cassette pos =
              new CM18Cassette(identifier, cassetteLetter, false, false, enabled, 0);
          // A single-denomination cassette starts with its own count recorded under its
          // denomination; the multi forms start with an empty MoneyGram.
          pos.getMoneyGram().add(toDenom(identifier), quantity);
          cassetteMap.put(pos, quantity);
          cassetteLetter = nextLetter(cassetteLetter);
          break;
        case 2:
          cassetteMap.put(
              new CM18Cassette(identifier, cassetteLetter, true, false, enabled, 0), quantity);
          cassetteLetter = nextLetter(cassetteLetter);
          break;
        // An extra single-denomination entry is first added to the first multi-denomination
        // cassette of the same two-letter currency that has room. It is then also added to every
        // cassette evalCase3B accepts; the two passes run independently of each other.
        case 3:
          cassetteMap.entrySet()
              .stream()
              .filter(entry -> evalCase3A(entry, identifier, quantity))
              .findFirst()
              .ifPresent(entry -> entry.getKey().getMoneyGram().add(toDenom(identifier), quantity));
          cassetteMap.entrySet()
              .stream()
              .filter(entry -> evalCase3B(entry, quantity))
              .forEach(entry -> entry.getKey().getMoneyGram().add(toDenom(identifier), quantity));
          break;
        case 4:
          // An empty cassette gets a letter only inside the cassette range; empty entries past
          // that range are dropped and take no letter.
          if (cassetteIdx <= numCassettes) {
            cassetteMap.put(
                new CM18Cassette(identifier, cassetteLetter, false, false, enabled, 0), quantity);
            cassetteLetter = nextLetter(cassetteLetter);
          }
          break;
        case 5:
          cassetteMap.put(
              new CM18Cassette(identifier, cassetteLetter, true, true, enabled, 0), quantity);
          cassetteLetter = nextLetter(cassetteLetter);
          break;
        default:
          throw new IllegalStateException(BAD_CM18_CONFIG + note.getAmountIdentifier());
      }
    }
    // The map's insertion order keeps the cassettes in the order their entries appeared.
    cassetteMap.keySet().forEach(cassetteList::add);
    return cassetteList;
  }

  /**
   * Builds deposit totals from a driver reply. Entries up to cassetteCount become cassettes
   * carrying their deposited count. Later entries go into multipleNotes by identifier, where a
   * repeated identifier keeps only its last count. depositedNotes then sums both groups, skipping
   * any entry that has no denomination.
   */
  public static CM18DepositTotalsResponse toCassetteList(NotesAmountsResponse response,
      int cassetteCount) {
    ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
    int replyCode = replyCodeInfo.getMachineReplyCode();
    String replyCodeDesc = replyCodeInfo.getReplyCodeDesc();
    LinkedList<CM18Cassette> cassettes = new LinkedList<>();
    HashMap<String, Integer> multipleNotes = new HashMap<>();
    MoneyGram depositedNotes = new MoneyGram();
    List<INotesAmount> iNotes = response.getNotesAmounts();
    int cassetteIndex = 0;
    char cassetteLetter = 'A';

    for (INotesAmount note : iNotes) {
      cassetteIndex++;
      int quantity = note.getBanknotesNumber();

      if (cassetteCount < cassetteIndex) {
        multipleNotes.put(note.getAmountIdentifier(), quantity);
      } else {
        CM18Cassette cassette = fromINotesAmount(note, cassetteLetter);
        if (cassette != null) {
          // The letter advances for every cassette built, including empty ones, so each letter
          // matches its entry's position.
          cassetteLetter = nextLetter(cassetteLetter);
          cassette.setDeposited(quantity);
          // An empty cassette ("0000") or a multi-nation one ("****") has no denomination to count
          // its notes under.
          if (toDenom(cassette.getConfig()) != null) {
            cassette.getMoneyGram().add(toDenom(cassette.getConfig()), cassette.getDeposited());
          }
          cassettes.add(cassette);
        }
      }
    }
    cassettes
        .stream()
        .filter((CM18Cassette c) -> (toDenom(c.getConfig())) != null)
        .forEach((CM18Cassette c) -> {
          depositedNotes.add(toDenom(c.getConfig()), c.getDeposited());
        });
    multipleNotes
        .entrySet()
        .stream()
        .filter((entry) -> (toDenom(entry.getKey())) != null)
        .forEach((entry) -> {
          depositedNotes.add(toDenom(entry.getKey()), entry.getValue());
        });
    return new CM18DepositTotalsResponse(replyCode, replyCodeDesc, cassettes, multipleNotes,
        depositedNotes);
  }

  /**
   * Sums counts per denomination across all cassettes' MoneyGrams in first-seen order: two
   * cassettes holding 10 and 5 of the same note give a single entry of 15.
   */
  public static Map<Media, Integer> toMediaMap(List<CM18Cassette> cassettes) {
    Map<Media, Integer> media = new LinkedHashMap<>();
    for (CM18Cassette pos : cassettes) {
      MoneyGram mg = pos.getMoneyGram();
      List<Denomination> denoms = mg.getDenoms();
      for (Denomination denom : denoms) {
        if (media.containsKey(denom)) {
          int newQuant = media.get(denom) + mg.getQuantity(denom);
          media.put(denom, newQuant);
        } else
          media.put(denom, mg.getQuantity(denom));
      }
    }
    return media;
  }

  /**
   * Converts each withdrawal entry to a denomination and count; an empty identifier makes toDenom
   * return null, and that null goes to add unchanged.
   */
  static MoneyGram withDrawalRspToMG(NotesAmountsResponse rsp) {
    MoneyGram mg = new MoneyGram();
    List<INotesAmount> iNotesLst = rsp.getNotesAmounts();
    for (INotesAmount notes : iNotesLst) {
      mg.add(toDenom(notes.getAmountIdentifier()), notes.getBanknotesNumber());
    }
    return mg;
  }

  /**
   * Produces the driver entry for a denomination: a 20 CUS note becomes identifier "AKE*" with the
   * given quantity.
   */
  public static INotesAmount denomToINotesAmt(Denomination denom, int quantity) {
    return INotesAmountFactory.build(envoyDenomToINotes(denom), quantity);
  }

  /**
   * Takes the third character as the value letter and the first two characters as the currency.
   * "0000" and "" give null, and so does a prefix that matches no currency. A non-letter third
   * character, as in "EU**", gives value 0 and so a zero-value denomination.
   */
  public static Denomination toDenom(String code) {
    if (isMissing(code))
      return null;
    int value = getNoteValue(code);
    CurrencyCode countryCode = getCountryCode(code);
    if (countryCode == null)
      return null;
    Denomination denom = toDenomination(countryCode, value);
    return denom;
  }

  /**
   * Cycles through A to Z. 'Z' wraps to 'A' and is handled first, because LETTERS[i + 1] would run
   * past the array; a character outside A to Z yields '0'.
   */
  public static char nextLetter(char letter) {
    char next = '0';
    if (letter == 'Z') {
      return LETTERS[0];
    }
    for (int i = 0; i < LETTERS.length; i++) {
      if (LETTERS[i] == letter) {
        next = LETTERS[i + 1];
        break;
      }
    }
    return next;
  }

  /**
   * Test driver codes are checked first, so "CP" always gives CEU. Otherwise the method returns
   * the first CurrencyCode in declaration order whose string form starts with the two characters,
   * or null if none does.
   */
  public static CurrencyCode getCountryCode(String str) {
    CurrencyCode code = null;
    String countryCode = str.substring(0, 2);
    for (int i = 0; i < CASHDRV_TEST_CURRCODES.length; i++) {
      if (CASHDRV_TEST_CURRCODES[i].equals(countryCode)) {
        return ENVOY_TEST_CURRCODES[i];
      }
    }
    for (CurrencyCode curr : CurrencyCode.values()) {
      String ccEnvoy = curr.toString().substring(0, 2);
      if (countryCode.equals(ccEnvoy)) {
        code = curr;
        break;
      }
    }
    return code;
  }

  /**
   * Inverse of getCountryCode: returns the first two characters of the currency, replaced by the
   * driver test code for CEU, CUS and ARC.
   */
  public static String envoyToCashDrvCurrency(CurrencyCode currencyCode) {
    String countryCode = currencyCode.toString().substring(0, 2);
    for (int i = 0; i < ENVOY_TEST_CURRCODES.length; i++) {
      if (ENVOY_TEST_CURRCODES[i].equals(currencyCode)) {
        countryCode = CASHDRV_TEST_CURRCODES[i];
      }
    }
    return countryCode;
  }

  /**
   * True for "****", "####" and for two letters followed by a non-letter such as "EU**"; false for
   * empty and single-denomination identifiers.
   */
  public static boolean isMultiDenom(String config) {
    return isMultiNation(config) || (getCassetteConfig(config) == 2);
  }

  public static boolean isMultiNation(String config) {
    return (getCassetteConfig(config) == 5);
  }

  public static boolean isMissing(String config) {
    return EMPTY_CASSETTE.equals(config) || EMPTY_CASSETTE_ALT.equals(config);
  }

  /**
   * Builds a driver cassette identifier. A null nation type means a single denomination, encoded
   * as in denomToINotesAmt. MULTI gives the currency's driver code plus "**", or "****" when there
   * is no currency. OVERFLOW gives the code plus "++", or "++++". Any other nation type, or a
   * single-denomination configuration with no denomination, throws IllegalArgumentException.
   */
  public static String denomStringFromCassetteConfiguration(
      CM18CassetteConfiguration cassetteConfiguration) {
    CM18CassetteNationType nationType = cassetteConfiguration.getNationType();
    CurrencyCode currencyCode = cassetteConfiguration.getCurrencyCode();
    Denomination denomination = cassetteConfiguration.getDenomination();
    StringBuilder denominationString = new StringBuilder();
    if (nationType == null) {
      if (denomination == null) {
        throw new IllegalArgumentException(
            "Denomination cannot be null for Single Currency cassettes.");
      }
      // Single Denomination
      denominationString.append(denomToINotesAmt(denomination, 0).getAmountIdentifier());
    } else {
      switch (nationType) {
        case MULTI:
          if (currencyCode != null) {
            denominationString.append(envoyToCashDrvCurrency(currencyCode)).append(WILDCARD)
                .append(WILDCARD);
          } else {
            denominationString.append(MULTINATION);
          }
          break;
        case OVERFLOW:
          if (currencyCode != null) {
            denominationString.append(envoyToCashDrvCurrency(currencyCode)).append("++");
          } else {
            denominationString.append("++++");
          }
          break;
        default:
          throw new IllegalArgumentException("Wrong nation type.");
      }
    }
    return denominationString.toString();
  }

  /**
   * Returns the first cassette with the given letter, or null when no cassette has it.
   */
  public static CM18Cassette getCassette(char cassetteId, List<CM18Cassette> cassettes) {
    for (CM18Cassette cassette : cassettes) {
      if (cassette.getLetter() == cassetteId)
        return cassette;
    }
    return null;
  }

  /**
   * Modules '1' to '4' have fixed status types. Any other id, or a null from one of those lookups,
   * falls through to the cassette check, then deposit, then escrow. The result is null if no type
   * claims the id.
   */
  private static ModuleStatus getModuleStatus(char moduleId, int statusCode) {
    ModuleStatus status;
    switch (moduleId) {
      case '1':
        status = FeederModuleStatus.fromCode(statusCode);
        break;
      case '2':
        status = ControllerModuleStatus.fromCode(statusCode);
        break;
      case '3':
        status = NoteReaderModuleStatus.fromCode(statusCode);
        break;
      case '4':
        status = SafeModuleStatus.fromCode(statusCode);
        break;
      default:
        status = null;
    }
    if ((status == null) && CassetteModuleStatus.isACassetteModule(moduleId))
      status = CassetteModuleStatus.fromCode(statusCode);
    if (status == null) {
      if (DepositModuleStatus.isADepositModule(moduleId))
        status = DepositModuleStatus.fromCode(statusCode);
      else if (EscrowModuleStatus.isAnEscrowModule(moduleId))
        status = EscrowModuleStatus.fromCode(statusCode);
    }
    return status;
  }

  /**
   * Only the first character of the module id is used, and the status type depends on that
   * character.
   */
  public static CM18ModuleStatus convertModuleStatus(
      com.valvoria.envoy.cashdrv.command.cm.data.ModuleStatus moduleStatus) {
    char moduleId = moduleStatus.getModuleId().charAt(0);
    int statusCode = moduleStatus.getMachineStatusCode();
    boolean present = moduleStatus.isPresent();

    ModuleStatus status = getModuleStatus(moduleId, statusCode);
    return new CM18ModuleStatus(moduleId, status, present);
  }

  /**
   * Same conversion as convertModuleStatus, wrapped in the CM18B status type.
   */
  public static CM18BModuleStatus convertModuleStatusB(
      com.valvoria.envoy.cashdrv.command.cm.data.ModuleStatus moduleStatus) {
    char moduleId = moduleStatus.getModuleId().charAt(0);
    int statusCode = moduleStatus.getMachineStatusCode();
    boolean present = moduleStatus.isPresent();

    ModuleStatus status = getModuleStatus(moduleId, statusCode);
    return new CM18BModuleStatus(moduleId, status, present);
  }

  /**
   * Uses the reply value's string form as the description and returns an empty cassette list.
   */
  public static CM18CashDataResponse fromResponse(Response response) {
    ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
    ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
    int code = replyCodeInfo.getMachineReplyCode();
    String description = replyCodeVal.toString();
    return new CM18CashDataResponse(code, description, new LinkedList<CM18Cassette>());
  }

  /**
   * Both ids keep only their first character, and the status is always read as a cassette status
   * code.
   */
  public static CM18CassetteStatus convertCassetteStatus(CassetteStatus cassetteStatus) {
    char cassetteId = cassetteStatus.getModuleId().charAt(0);
    boolean isPresent = cassetteStatus.isPresent();
    boolean switchedOn = cassetteStatus.isSwitchedOn();
    boolean wrongPosition = cassetteStatus.isWrongPosition();
    char expectedCassetteId = cassetteStatus.getModuleIdExpected().charAt(0);
    CassetteModuleStatus status =
        CassetteModuleStatus.fromCode(cassetteStatus.getMachineStatusCode());
    return new CM18CassetteStatus(cassetteId, status, isPresent, switchedOn, wrongPosition,
        expectedCassetteId);
  }

  /**
   * The cassette's configuration string becomes the module id and its letter the container id.
   * Only YES counts as enabled, so UNKNOWN gives false.
   */
  public static Cassette convertCM18Cassette(CM18Cassette cm18Cassette) {
    Cassette cassette = new Cassette();
    cassette.setModuleId(cm18Cassette.getConfig());
    cassette.setContainerId(cm18Cassette.getLetter());
    cassette.setEnabled((cm18Cassette.getEnabled() == CM18CassetteEnabled.YES) ? true : false);
    return cassette;
  }

  public static boolean isSupportedConfig(String config) {
    return !Q_CONFIG.equals(config) && !A_CONFIG.equals(config);
  }

  /**
   * Expects prm.toString() to produce seven colon-separated fields. A parse failure throws
   * NumberFormatException and an unknown day name throws from valueOf; both are
   * IllegalArgumentExceptions. Fewer than seven fields throws ArrayIndexOutOfBoundsException.
   */
  public static DateTimeClockInfo clockPrmToInfo(CM18ClockDataPrm prm)
      throws IllegalArgumentException {
    DateTimeClockInfo dtcInfo = new DateTimeClockInfo();

    // get clock elements
    String[] dtElements = prm.toString().split(":"); // <-- EE-WD:MM:DD:YYYY:hh:mm:ss
    dtcInfo.setSeconds(Integer.parseInt(dtElements[6]));
    dtcInfo.setMinutes(Integer.parseInt(dtElements[5]));
    dtcInfo.setHours(Integer.parseInt(dtElements[4]));

    // The first field, upper-cased, must match a DayOfWeek constant exactly.
    DayOfWeek dow = DayOfWeek.valueOf(dtElements[0].toUpperCase());
    dtcInfo.setDayOfWeek(dow);
    dtcInfo.setDay(Integer.parseInt(dtElements[2]));
    dtcInfo.setMonth(Integer.parseInt(dtElements[1]));
    // The year's first two characters are dropped, so a four-digit year keeps only its last two
    // digits.
    dtcInfo.setYear(Integer.parseInt(dtElements[3].substring(2)));

    return dtcInfo;
  }

  /**
   * Builds one cassette for the entry's category: a plain cassette for single-denomination and
   * empty entries, a multi-denomination one for category 2 and a multi-nation one for 5. Category
   * 3 gives null, and any other category throws.
   */
  private static CM18Cassette fromINotesAmount(INotesAmount notesAmount, char cassetteLetter) {
    String identifier = notesAmount.getAmountIdentifier();
    CM18CassetteEnabled enabled = CM18CassetteEnabled.UNKNOWN;
    CM18Cassette cassette = null;

    int cassetteConfiguration = getCassetteConfig(identifier);
    switch (cassetteConfiguration) {
      case 1:
      case 4:
        cassette = new CM18Cassette(identifier, cassetteLetter, false, false, enabled, 0);
        break;
      case 2:
        cassette = new CM18Cassette(identifier, cassetteLetter, true, false, enabled, 0);
        break;
      case 3:
        break;
      case 5:
        cassette = new CM18Cassette(identifier, cassetteLetter, true, true, enabled, 0);
        break;
      default:
        throw new IllegalStateException(BAD_CM18_CONFIG + identifier);
    }
    return cassette;
  }

  /**
   * Categories are 4 for "" or "0000", and 1 when the first three characters are letters, as in
   * "AKE*". They are 2 when only the first two are letters, as in "EU**", and 5 for "****" or
   * "####". Anything else is 0, which callers reject. This method never returns 3; toCassetteList
   * assigns that category itself.
   */
  private static int getCassetteConfig(String config) {
    int category = (!EMPTY_CASSETTE_ALT.equals(config) && !EMPTY_CASSETTE.equals(config)) ? 0 : 4;

    if (category == 0) {
      if (Character.isLetter(config.charAt(0)) && Character.isLetter(config.charAt(1)))
        category = Character.isLetter(config.charAt(2)) ? 1 : 2;
      else if (MULTINATION.equals(config) || SPEC_MULTINATION.equals(config))
        category = 5;
    }
    return category;
  }

  /**
   * Looks up the third character among the first VALUES.length letters, so 'C' gives 5; no match
   * gives 0.
   */
  private static int getNoteValue(String code) {
    char valCode = code.charAt(2);
    for (int i = 0; i < VALUES.length; i++) {
      if (valCode == LETTERS[i]) {
        return VALUES[i];
      }
    }
    return 0;
  }

  /**
   * Value 0 builds a bill denomination directly, with the currency's bill symbol; other values
   * come from the currency's own denomination lookup. An unsupported currency gets a bill
   * denomination with an empty symbol and the value as given.
   */
  private static Denomination toDenomination(CurrencyCode currCode, int value) {
    Denomination denom;
    if (CurrencyCode.isSupported(currCode.toString())) {
      if (value == 0) {
        Currency curr = currCode.getCurrency();
        denom = new Denomination(currCode, MoneyType.BILL, curr.getBillSym(), 1L, value);
      } else
        denom = currCode.getCurrency().denom(TYPE, value);
    } else
      denom = new Denomination(currCode, MoneyType.BILL, "", 1L, value);

    return denom;
  }

  /**
   * Encodes the currency code, the value letter and a trailing '*', so 50 in CEU gives "CPG*"; a
   * value missing from VALUES gets 'Z'.
   */
  private static String envoyDenomToINotes(Denomination denom) {
    char amtCode = 'Z';
    String iNoteStr = envoyToCashDrvCurrency(denom.getCurCode());

    long val = denom.getValue();
    for (int i = 0; i < VALUES.length; i++) {
      if (val == VALUES[i]) {
        amtCode = LETTERS[i];
        break;
      }
    }
    iNoteStr = iNoteStr.concat(Character.toString(amtCode));
    iNoteStr = iNoteStr.concat(WILDCARD);
    return iNoteStr;
  }

  /**
   * Accepts a multi-denomination cassette of the same two-letter currency whose recorded pieces
   * plus the new quantity stay within its reported count. With 30 reported and 10 already added,
   * 20 more fits but 21 does not.
   */
  private static boolean evalCase3A(Map.Entry<CM18Cassette, Integer> cassettePos, String identifier,
      Integer quantity) {
    CM18Cassette pos = cassettePos.getKey();
    return pos.getCountryCode().equals(identifier.substring(0, 2))
        && ((pos.getMoneyGram().getTotalPieces() + quantity) <= cassettePos.getValue())
        && pos.isMultiDenom();
  }

  /**
   * Because && binds before ||, a "****" cassette is accepted whatever its count, while a "####"
   * cassette must also have room for the quantity.
   */
  private static boolean evalCase3B(Map.Entry<CM18Cassette, Integer> cassettePos, Integer quantity) {
    CM18Cassette pos = cassettePos.getKey();
    return MULTINATION.equals(pos.getConfig()) || SPEC_MULTINATION.equals(pos.getConfig())
        && ((pos.getMoneyGram().getTotalPieces() + quantity) <= cassettePos.getValue());
  }
}
