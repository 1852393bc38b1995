/*
 * Builds a reply-code table by extending Cm2ReplyCodeManager and adding entries through the
 * inherited addRCI. The overriding addSpecificReplyCodeInfos registers general status, command,
 * jam and fault codes. It then calls the private addCassetteReplyCodeInfos, which adds the jam,
 * missing-note and out-of-service codes for cassette letters A to P. Each entry pairs a
 * hexadecimal reply code with a ReplyCodeVal constant and an English description, all passed to
 * ReplyCodeInfo.fromResources together with the caller's ResourceBundle. The class holds no
 * mutable state, and the two methods fill interleaved parts of the same numeric ranges rather than
 * separate blocks.
 */
package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

import java.util.ResourceBundle;

/**
 * Declares no fields except the description constants below, so it contributes entries only
 * through calls to the inherited addRCI from the overriding method and its private helper.
 */
public class Cm3ReplyCodeManager extends Cm2ReplyCodeManager {
    // Cm3 specific
      private static final String DESC_DOOS    = "Deposit out of service";
      /**
       * Paired with INTERNAL_MODULE_UNLOCKED at 0x06F, so the text does not echo the enum name;
       * keep the constant and its registration in step when either changes.
       */
      private static final String DESC_TCCIO   = "The cassettes cage is open";
      private static final String DESC_TCOEIO  = "The cover of escrow is open";
      private static final String DESC_BMINW   = "Bag module is not working" ;
      private static final String DESC_NOFI    = "Note on feeder input";
      private static final String DESC_CODNE   = "Cassette or denomination not empty";
      private static final String DESC_DNP     = "Denomination not present";
      private static final String DESC_JRNP    = "Journal record not present";
      private static final String DESC_BNIAS   = "Booking not in active status";
      private static final String DESC_MNOCA = "Missing note on cassette A";
      private static final String DESC_MNOCB = "Missing note on cassette B";
      private static final String DESC_MNOCC = "Missing note on cassette C";
      private static final String DESC_MNOCD = "Missing note on cassette D";
      private static final String DESC_MNOCE = "Missing note on cassette E";
      private static final String DESC_MNOCF = "Missing note on cassette F";
      private static final String DESC_MNOCG = "Missing note on cassette G";
      private static final String DESC_MNOCH = "Missing note on cassette H";
      private static final String DESC_MNOCI = "Missing note on cassette I";
      private static final String DESC_MNOCJ = "Missing note on cassette J";
      private static final String DESC_MNOCK = "Missing note on cassette K";
      private static final String DESC_MNOCL = "Missing note on cassette L";
      private static final String DESC_MNOCM = "Missing note on cassette M";
      private static final String DESC_MNOCN = "Missing note on cassette N";
      private static final String DESC_MNOCO = "Missing note on cassette O";
      private static final String DESC_MNOCP = "Missing note on cassette P";
      /**
       * SLTTJ and CLTTJ drop the DESC_ prefix used by the other constants. They are passed for
       * SAFE_LOWER_TRACK_TRANSFER_JAM at 0x149 and the next transfer jam at 0x14A, and their texts
       * share the same opening words.
       */
      private static final String SLTTJ = "Lower track transfer jam";
      private static final String CLTTJ = "Lower track transfer jam to CD80";
      private static final String DESC_CAOOS   = "Cassette A out of service";
      private static final String DESC_CBOOS   = "Cassette B out of service";
      private static final String DESC_CCOOS   = "Cassette C out of service";
      private static final String DESC_CDOOS   = "Cassette D out of service";
      private static final String DESC_CEOOS   = "Cassette E out of service";
      private static final String DESC_CFOOS   = "Cassette F out of service";
      private static final String DESC_CGOOS   = "Cassette G out of service";
      private static final String DESC_CHOOS   = "Cassette H out of service";
      private static final String DESC_CIOOS   = "Cassette I out of service";
      private static final String DESC_CJOOS   = "Cassette J out of service";
      private static final String DESC_CKOOS   = "Cassette K out of service";
      private static final String DESC_CLOOS   = "Cassette L out of service";
      private static final String DESC_CMOOS   = "Cassette M out of service";
      private static final String DESC_CNOOS   = "Cassette N out of service";
      private static final String DESC_COOOS   = "Cassette O out of service";
      private static final String DESC_CPOOS   = "Cassette P out of service";
      private static final String DESC_MAOOS   = "Module a out of service";
      private static final String DESC_MBOOS   = "Module b out of service";
      private static final String DESC_ICE   = "Internal communication error";
      /**
       * Used for READER_COMM_ERROR at 0x1A2. The next constant is used for SAFE_COMM_ERROR at
       * 0x1A3, so the two serial-link descriptions differ only in the sending side they name.
       */
      private static final String DESC_RS232PFBRTCRT = "RS232 problem from banknote reader to controller REAL TIME";
      private static final String DESC_RS232PFLCTCRT = "RS232 problem from lower controller to controller REAL TIME";
      private static final String DESC_S3WOOS   = "Safe 3-way out of service";
      private static final String DESC_TSF   = "Thickness sensor Failure";
      private static final String DESC_SOOS   = "Safe out of service";
      /**
       * Registered with BAG_MODULE_UNLOCKED at 0x070, not with BAG_MODULE_OUT_OF_SERVICE, which
       * uses DESC_BMINW at 0x072.
       */
      private static final String DESC_TBMIS   = "The bag module is open";
      private static final String DESC_NORO   = "Note on right output";
      private static final String DESC_NOLO   = "Note on left output";
      private static final String DESC_NOFO   = "Note on front output";
      private static final String DESC_CNP   = "Cassette not present";
      private static final String DESC_UCFP   = "Unexpected command from PXA";
      private static final String DESC_PSNP   = "Pocket slot not present";
      private static final String DESC_MNOBA   = "Missing note on bag a";
      private static final String DESC_MNOBB   = "Missing note on bag b";

    /** 
     * Registers the per-cassette reply codes (jams, missing notes, out of service) for CM3.
     * @param i18n resource bundle with the localized descriptions
     */
    private void addCassetteReplyCodeInfos (ResourceBundle i18n) {
        // Add CM3 reply codes
        addRCI(0x133, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_A_JAM,                 0x133, "Cassette A jam", i18n));
        // Jam codes for cassettes A to J run consecutively from 0x133, so letter index i (A = 0)
        // maps to 0x133 + i. For example G, index 6, gives 0x139, and J, index 9, gives 0x13C. The
        // code appears twice in each call, as the addRCI key and inside the ReplyCodeInfo, and
        // every call in this class uses the same value in both places.
        addRCI(0x134, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_B_JAM,                 0x134, "Cassette B jam", i18n));
        addRCI(0x135, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_C_JAM,                 0x135, "Cassette C jam", i18n));
        addRCI(0x136, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_D_JAM,                 0x136, "Cassette D jam", i18n));
        addRCI(0x137, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_E_JAM,               0x137, "Cassette E jam", i18n));
        addRCI(0x138, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_F_JAM,                 0x138, "Cassette F jam", i18n));
        addRCI(0x139, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_G_JAM,                 0x139, "Cassette G jam", i18n));      
        addRCI(0x13A, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_H_JAM,                 0x13A, "Cassette H jam", i18n));      
        addRCI(0x13B, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_I_JAM,                 0x13B, "Cassette I jam", i18n));      
        addRCI(0x13C, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_J_JAM,                 0x13C, "Cassette J jam", i18n));
              
        // Missing-note codes for A to J start at 0x13F, twelve above the matching jam code. For
        // example, cassette C jams at 0x135 and reports a missing note at 0x141. The two values
        // between the blocks, 0x13D and 0x13E, are the bag jams registered in
        // addSpecificReplyCodeInfos.
        addRCI(0x13F, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_A,     0x13F, "Missing note on cassette A", i18n));
        addRCI(0x140, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_B,     0x140, "Missing note on cassette B", i18n));
        addRCI(0x141, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_C,     0x141, "Missing note on cassette C", i18n));
        addRCI(0x142, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_D,     0x142, "Missing note on cassette D", i18n));
        addRCI(0x143, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_E,     0x143, "Missing note on cassette E", i18n));
        addRCI(0x144, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_F,     0x144, "Missing note on cassette F", i18n));
        addRCI(0x145, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_G,     0x145, "Missing note on cassette G", i18n));
        addRCI(0x146, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_H,     0x146, "Missing note on cassette H", i18n));
        addRCI(0x147, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_I,     0x147, "Missing note on cassette I", i18n));
        addRCI(0x148, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_J,     0x148, "Missing note on cassette J", i18n));


		// Jam codes for K to P resume at 0x14B, not right after J's 0x13C, because 0x13D to 0x14A
		// already hold bag jams, missing notes A to J and the two transfer jams. Letter index i (K
		// = 10) maps to 0x14B + (i − 10), so M, index 12, gives 0x14D.
		addRCI(0x14B, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_K_JAM,             	 0x14B, "Cassette K jam", i18n));
		addRCI(0x14C, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_L_JAM,            		 0x14C, "Cassette L jam", i18n));
		addRCI(0x14D, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_M_JAM,            		 0x14D, "Cassette M jam", i18n));
		addRCI(0x14E, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_N_JAM,            		 0x14E, "Cassette N jam", i18n));
		addRCI(0x14F, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_O_JAM,             	 0x14F, "Cassette O jam", i18n));
		addRCI(0x150, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_P_JAM,            		 0x150, "Cassette P jam", i18n));
		// Missing-note codes for K to P start at 0x155, ten above the matching jam code rather
		// than the twelve used for A to J. For example, cassette N jams at 0x14E and reports a
		// missing note at 0x158. Values 0x151 to 0x154 in between are registered by
		// addSpecificReplyCodeInfos.
		addRCI(0x155, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_K,     0x155, "Missing note on cassette K", i18n));
		addRCI(0x156, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_L,     0x156, "Missing note on cassette L", i18n));
		addRCI(0x157, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_M,     0x157, "Missing note on cassette M", i18n));
		addRCI(0x158, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_N,     0x158, "Missing note on cassette N", i18n));
		addRCI(0x159, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_O,     0x159, "Missing note on cassette O", i18n));
		addRCI(0x15A, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_CASSETTE_P,     0x15A, "Missing note on cassette P", i18n));
        // Out-of-service codes for A to J run from 0x192 as 0x192 + i. For example H, index 7,
        // gives 0x199, and J gives 0x19B.
        addRCI(0x192, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_A_OUT_OF_SERVICE,      0x192, "Cassette A out of service", i18n));
        addRCI(0x193, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_B_OUT_OF_SERVICE,      0x193, "Cassette B out of service", i18n));
        addRCI(0x194, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_C_OUT_OF_SERVICE,      0x194, "Cassette C out of service", i18n));
        addRCI(0x195, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_D_OUT_OF_SERVICE,      0x195, "Cassette D out of service", i18n));
        addRCI(0x196, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_E_OUT_OF_SERVICE,      0x196, "Cassette E out of service", i18n));
        addRCI(0x197, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_F_OUT_OF_SERVICE,      0x197, "Cassette F out of service", i18n));
        addRCI(0x198, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_G_OUT_OF_SERVICE,      0x198, "Cassette G out of service", i18n));
        addRCI(0x199, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_H_OUT_OF_SERVICE,      0x199, "Cassette H out of service", i18n));
        addRCI(0x19A, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_I_OUT_OF_SERVICE,      0x19A, "Cassette I out of service", i18n));
        addRCI(0x19B, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_J_OUT_OF_SERVICE,      0x19B, "Cassette J out of service", i18n));
		// Out-of-service codes for K to P continue at 0x1A5 as 0x1A5 + (i − 10), so O, index 14,
		// gives 0x1A9. The nine values 0x19C to 0x1A4 in between are module, communication and
		// safe faults registered in addSpecificReplyCodeInfos.
		addRCI(0x1A5, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_K_OUT_OF_SERVICE,      0x1A5, "Cassette K out of service", i18n));
		addRCI(0x1A6, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_L_OUT_OF_SERVICE,      0x1A6, "Cassette L out of service", i18n));
		addRCI(0x1A7, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_M_OUT_OF_SERVICE,      0x1A7, "Cassette M out of service", i18n));
		addRCI(0x1A8, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_N_OUT_OF_SERVICE,      0x1A8, "Cassette N out of service", i18n));
		addRCI(0x1A9, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_O_OUT_OF_SERVICE,      0x1A9, "Cassette O out of service", i18n));
		addRCI(0x1AA, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_P_OUT_OF_SERVICE,      0x1AA, "Cassette P out of service", i18n));
        

        
        }
    
    /**
     * Overrides the inherited hook to register this class's codes in ascending groups, then calls
     * addCassetteReplyCodeInfos last. Taken together, the two methods cover every value from 0x12D
     * to 0x15A and from 0x191 to 0x1AC. None of the keys the cassette helper adds repeats a key
     * registered earlier in this method, so calling it last overwrites none of them here. The i18n
     * bundle is only passed through to fromResources, once per entry.
     */
    @Override
    protected void addSpecificReplyCodeInfos (ResourceBundle i18n) {
        
        // Status codes fill 0x064 to 0x072 without a gap, fifteen values in all, from boot mode
        // and busy through the open-cover, lock and out-of-service conditions.
        addRCI(0x064, ReplyCodeInfo.fromResources(ReplyCodeVal.BOOT_MODE,                      0x064, "Boot Mode", i18n));
        addRCI(0x065, ReplyCodeInfo.fromResources(ReplyCodeVal.OK,                             0x065, "Ok", i18n));
        addRCI(0x066, ReplyCodeInfo.fromResources(ReplyCodeVal.BUSY,                           0x066, "Busy", i18n));
        addRCI(0x067, ReplyCodeInfo.fromResources(ReplyCodeVal.COVER_OPEN,                     0x067, "Cover open", i18n));
        addRCI(0x068, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_OPEN,                      0x068, "Safe open", i18n));
        addRCI(0x069, ReplyCodeInfo.fromResources(ReplyCodeVal.FEEDER_OPEN,                    0x069, "Feeder open", i18n));
        addRCI(0x06A, ReplyCodeInfo.fromResources(ReplyCodeVal.OUT_OF_SERVICE,                 0x06A, "Out of service", i18n));

        // From here, several descriptions come from the named constants above instead of inline
        // literals. The call has the same shape either way: code, enum, code again, text, bundle.
        addRCI(0x06B, ReplyCodeInfo.fromResources(ReplyCodeVal.DEPOSIT_OUT_OF_SERVICE,         0x06B, DESC_DOOS, i18n));
        addRCI(0x06C, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_OUT_OF_SERVICE,         	0x06C, DESC_SOOS, i18n));

        addRCI(0x06D, ReplyCodeInfo.fromResources(ReplyCodeVal.CM_LOCKED,                      0x06D, "CM locked", i18n));
        addRCI(0x06E, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_UNLOCK,                0x06E, "Cassette unlock", i18n));
        addRCI(0x06F, ReplyCodeInfo.fromResources(ReplyCodeVal.INTERNAL_MODULE_UNLOCKED,        0x06F, DESC_TCCIO, i18n));
        addRCI(0x070, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_MODULE_UNLOCKED,        	0x070, DESC_TBMIS, i18n));
        addRCI(0x071, ReplyCodeInfo.fromResources(ReplyCodeVal.ESCROW_COVER_OPEN,        		0x071, DESC_TCOEIO, i18n));
        // BAG_MODULE_OUT_OF_SERVICE is described as "not working" through DESC_BMINW, so the
        // wording differs from the out-of-service texts used for the safe, deposit and cassettes.
        addRCI(0x072, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_MODULE_OUT_OF_SERVICE,        		0x072, DESC_BMINW, i18n));

        // Command and operation errors fill 0x0C9 to 0x0DE without a gap, twenty-two values,
        // covering syntax and firmware errors, note-position conditions, denomination and key
        // checks, journal and booking states.
        addRCI(0x0C9, ReplyCodeInfo.fromResources(ReplyCodeVal.SYNTAX_ERROR,                   0x0C9, "Syntax error", i18n));
        addRCI(0x0CA, ReplyCodeInfo.fromResources(ReplyCodeVal.SW_ERROR,                       0x0CA, "Sw error", i18n));
        addRCI(0x0CB, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_FW,                       0x0CB, "Wrong fw", i18n));
        addRCI(0x0CC, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_RIGHT_OUTPUT,           0x0CC, DESC_NORO, i18n));
        addRCI(0x0CD, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_LEFT_OUTPUT,        		0x0CD, DESC_NOLO, i18n));
        addRCI(0x0CE, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_FRONT_OUTPUT,        	0x0CE, DESC_NOFO, i18n));
        addRCI(0x0CF, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_INPUT_NOTE,                  0x0CF, "No input note", i18n));
        addRCI(0x0D0, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_ON_FEEDER_INPUT,           0x0D0, DESC_NOFI, i18n)); //its note in the feeder input

        addRCI(0x0D1, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_FULL,              0x0D1, "Denomination full", i18n));
        addRCI(0x0D2, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_EMPTY,             0x0D2, "Denomination empty", i18n));

        addRCI(0x0D3, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_KEY,                      0x0D3, "Wrong key", i18n));
        addRCI(0x0D4, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_CASSETTE_ENABLE,             0x0D4, "No cassette enable", i18n));
        addRCI(0x0D5, ReplyCodeInfo.fromResources(ReplyCodeVal.WRONG_SIDE,                      0x0D5, "Wrong side", i18n));
        addRCI(0x0D6, ReplyCodeInfo.fromResources(ReplyCodeVal.REQUEST_OVER_LIMIT,              0x0D6, "Request over limit", i18n));
        // CASSETTE_NOT_PRESENT here is a single code with no letter, unlike the per-letter
        // cassette codes registered by addCassetteReplyCodeInfos.
        addRCI(0x0D7, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_NOT_PRESENT,            0x0D7, DESC_CNP, i18n));
        addRCI(0x0D8, ReplyCodeInfo.fromResources(ReplyCodeVal.CASSETTE_DEN_NOT_EMPTY,          0x0D8, DESC_CODNE, i18n)); 
        addRCI(0x0D9, ReplyCodeInfo.fromResources(ReplyCodeVal.DENOMINATION_NOT_PRESENT,        0x0D9, DESC_DNP, i18n)); 
        addRCI(0x0DA, ReplyCodeInfo.fromResources(ReplyCodeVal.NO_JOURNAL,                      0x0DA, "No journal", i18n));
        addRCI(0x0DB, ReplyCodeInfo.fromResources(ReplyCodeVal.JOURNAL_RECORD_NOT_PRESENT,      0x0DB, DESC_JRNP, i18n)); 
        addRCI(0x0DC, ReplyCodeInfo.fromResources(ReplyCodeVal.STARTING_REBOOT,                 0x0DC, "Starting reboot", i18n));
        addRCI(0x0DD, ReplyCodeInfo.fromResources(ReplyCodeVal.UNEXPECTED_CMD,                  0x0DD, DESC_UCFP, i18n)); 
        addRCI(0x0DE, ReplyCodeInfo.fromResources(ReplyCodeVal.BOOKING_NOT_ACTIVE,              0x0DE, DESC_BNIAS, i18n)); 
        // Bag, escrow and pocket conditions sit in 0x0E2 to 0x0EA. This method registers nothing
        // at 0x0DF to 0x0E1, 0x0E5 or 0x0E8, so any entry for those values has to come from
        // elsewhere in the class hierarchy.
        addRCI(0x0E2, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_NOT_PRESENT,        	0x0E2, "Bag not present", i18n));
        addRCI(0x0E3, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_FULL,        	0x0E3, "Bag full", i18n));
        addRCI(0x0E4, ReplyCodeInfo.fromResources(ReplyCodeVal.ESCROW_FULL,        	0x0E4, "Escrow full", i18n));
        // POCKET_FULL uses the literal "Pocket slot full", while its neighbour POCKET_NOT_PRESENT
        // at 0x0E7 takes its text from DESC_PSNP.
        addRCI(0x0E6, ReplyCodeInfo.fromResources(ReplyCodeVal.POCKET_FULL,        	0x0E6, "Pocket slot full", i18n));
        addRCI(0x0E7, ReplyCodeInfo.fromResources(ReplyCodeVal.POCKET_NOT_PRESENT,        0x0E7, DESC_PSNP, i18n));
        addRCI(0x0E9, ReplyCodeInfo.fromResources(ReplyCodeVal.ESCROW_ALMOST_FULL,        0x0E9, "Escrow almost full", i18n));
        addRCI(0x0EA, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_ALMOST_FULL,        	0x0EA, "Bag almost full", i18n));







         //jams
        addRCI(0x12D, ReplyCodeInfo.fromResources(ReplyCodeVal.FEEDER_JAM,                     0x12D, "Feeder jam", i18n));
        // Track-position jams continue the run that starts with the feeder jam at 0x12D and end at
        // 0x132. The cassette A jam at 0x133 then continues the sequence in
        // addCassetteReplyCodeInfos, so the jam range has no hole at this boundary.
        addRCI(0x12E, ReplyCodeInfo.fromResources(ReplyCodeVal.IDENTIFY_UNIT_JAM,              0x12E, "Identify unit jam", i18n));
        addRCI(0x12F, ReplyCodeInfo.fromResources(ReplyCodeVal.UPPER_TRACK_JAM,                0x12F, "Upper track jam", i18n));
        addRCI(0x130, ReplyCodeInfo.fromResources(ReplyCodeVal.CROSS_POINT_JAM,                0x130, "Cross point jam", i18n));
        addRCI(0x131, ReplyCodeInfo.fromResources(ReplyCodeVal.LOWER_TRACK_JAM,                0x131, "Lower track jam", i18n));
        addRCI(0x132, ReplyCodeInfo.fromResources(ReplyCodeVal.OUTPUT_TRACK_JAM,               0x132, "Output track jam", i18n));
      
        // Bag A and B jams occupy 0x13D and 0x13E, between cassette J's jam at 0x13C and cassette
        // A's missing note at 0x13F.
        addRCI(0x13D, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_A_JAM,                      0x13D, "Bag a jam", i18n));
        addRCI(0x13E, ReplyCodeInfo.fromResources(ReplyCodeVal.BAG_B_JAM,                      0x13E, "Bag b jam", i18n));
        // The two transfer jams take 0x149 and 0x14A, between cassette J's missing note at 0x148
        // and cassette K's jam at 0x14B.
        addRCI(0x149, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_LOWER_TRACK_TRANSFER_JAM,        0x149, SLTTJ, i18n));
        addRCI(0x14A, ReplyCodeInfo.fromResources(ReplyCodeVal.CD80_LOWER_TRACK_TRANSFER_JAM,        0x14A, CLTTJ, i18n));
		// These four codes, 0x151 to 0x154, fill the space between cassette P's jam at 0x150 and
		// cassette K's missing note at 0x155. The bag missing-note entries use literals whose text
		// matches DESC_MNOBA and DESC_MNOBB.
		addRCI(0x151, ReplyCodeInfo.fromResources(ReplyCodeVal.ESCROW_COUNT_ERROR,        	0x151, "Escrow count error", i18n));
		addRCI(0x152, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_TRACK_JAM,        	0x152, "Safe track jam", i18n));
		addRCI(0x153, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_BAG_A,        	0x153, "Missing note on bag a", i18n));
		addRCI(0x154, ReplyCodeInfo.fromResources(ReplyCodeVal.MISSING_NOTE_ON_BAG_B,        	0x154, "Missing note on bag b", i18n));
        





        //errors
        addRCI(0x191, ReplyCodeInfo.fromResources(ReplyCodeVal.MISFEEDING,                     0x191, "Misfeeding", i18n));

        //RD section
        addRCI(0x19C, ReplyCodeInfo.fromResources(ReplyCodeVal.MODULE_A_OUT_OF_SERVICE,                     0x19C, DESC_MAOOS, i18n));
        // Module, communication and safe fault codes from 0x19C to 0x1A4 lie between cassette J's
        // out-of-service code at 0x19B and cassette K's at 0x1A5. Together with 0x191 above and
        // the cassette entries, they keep 0x191 to 0x1AC contiguous.
        addRCI(0x19D, ReplyCodeInfo.fromResources(ReplyCodeVal.MODULE_B_OUT_OF_SERVICE,                     0x19D, DESC_MBOOS, i18n));
        addRCI(0x19E, ReplyCodeInfo.fromResources(ReplyCodeVal.INTERNAL_COMMUNICATION_ERROR,                     0x19E, DESC_ICE, i18n));
        addRCI(0x19F, ReplyCodeInfo.fromResources(ReplyCodeVal.NOTE_OVERFLOW,            0x19F, "Note overflow", i18n));
        addRCI(0x1A0, ReplyCodeInfo.fromResources(ReplyCodeVal.COUNT_ERROR,              0x1A0, "Count error", i18n));
        // FEEDER_WRONG takes the literal "Feeder wrong status", which adds a word the enum name
        // lacks.
        addRCI(0x1A1, ReplyCodeInfo.fromResources(ReplyCodeVal.FEEDER_WRONG, 0x1A1, "Feeder wrong status", i18n));
        addRCI(0x1A2, ReplyCodeInfo.fromResources(ReplyCodeVal.READER_COMM_ERROR,                0x1A2, DESC_RS232PFBRTCRT, i18n));
        addRCI(0x1A3, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_COMM_ERROR,                0x1A3, DESC_RS232PFLCTCRT, i18n));
        addRCI(0x1A4, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_FAILURE,                    0x1A4, "Safe failure", i18n));
		// 0x1AB and 0x1AC follow cassette P's out-of-service code at 0x1AA and close the 0x191 to
		// 0x1AC range. The cassette helper is called only after these entries.
		addRCI(0x1AB, ReplyCodeInfo.fromResources(ReplyCodeVal.SAFE_3WAY_OUT_OF_SERVICE,        0x1AB, DESC_S3WOOS, i18n));
		addRCI(0x1AC, ReplyCodeInfo.fromResources(ReplyCodeVal.THICKNESS_SENSOR_FAILURE,        0x1AC, DESC_TSF, i18n));

		

        // Add cassette reply codes
		
        addCassetteReplyCodeInfos(i18n);
        
        }
   }
