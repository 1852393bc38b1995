/*
 * Maps the hardware error codes that a note-handling device reports to enum constants, each with a
 * readable description. Every constant name is "ERR" followed by four hexadecimal characters, and
 * that name is the only source of the numeric code. getErrorCode parses the name. fromInt rebuilds
 * the same number for each constant in a linear scan until one equals the requested value. Names
 * ending in "XX" stand for a whole family of codes; both methods replace the XX with "00", so such
 * a constant converts to and from only the value whose low byte is zero. No lookup table or cached
 * state is kept, so the two methods agree only while they strip the same prefix and treat XX the
 * same way.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * Each constant's numeric code comes from its name, not from a stored field, so renaming a
 * constant changes the integer it maps to; for example ERR0C01 yields 0x0C01, which is 3073. A
 * name must stay seven characters long, with only hex digits after the prefix or the "XX" wildcard
 * in the last two positions. Both conversion methods parse those characters directly and throw
 * NumberFormatException on anything else. No two names are equal, and the wildcard values 0x2500,
 * 0x2800, 0x2900 and 0x2B00 have no plain counterpart, so every constant maps to a distinct
 * integer.
 */
public enum GSR50HWErrorCode {

    /**
     * getErrorCode returns 0 here, and fromInt(0) returns this constant because it is the only
     * name whose four code characters are all zeros.
     */
    ERR0000("No Errors"),
    /**
     * Codes tagged "<Firmware>" share the 0x0C upper byte and differ in the low byte; for example
     * ERR0C22 converts to 0x0C22, which is 3106.
     */
    ERR0C01("<Firmware> Invalid Function argument."),
    ERR0C02("<Firmware> Unexpected Event occur"),
    ERR0C04("<Firmware> Task not ready"),
    ERR0C10("<Firmware> Dynamic memory allocation error"),
    ERR0C13("<Firmware>  Timer-control resource allocation error"),
    ERR0C20("<Firmware> Upper limit over of timer registration"),
    ERR0C22("<Firmware> Error of pipe buffer."),
    ERR0C23("<Firmware> exceed the maximum number of instances of pipe "),
    ERR0C28("<Firmware> Invalid configuration parameter for Note transport"),
    ERR0C50("<PCB> Downloaded F/W program checksum error"),
    /**
     * The first and second command timeouts are separate constants, 0x0C60 (3168) and 0x0C61
     * (3169), so code that treats any command timeout alike has to test both.
     */
    ERR0C60("<Firmware> Command time out (1st)."),
    ERR0C61("<Firmware> Command time out (2nd)."),
    /**
     * Codes 0x1001 through 0x1305 carry the "<ROM>" tag. None of these names contains a letter, so
     * each converts as a plain four-digit hex number; for example ERR1305 is 0x1305, which is
     * 4869.
     */
    ERR1001("<ROM> Not downloaded Main F/W Program"),
    ERR1101("<ROM> Flash-ROM Boot sector error"),
    ERR1102("<ROM> download error by invalid check code "),
    ERR1105("<ROM> Invalid model ID receiving"),
    ERR1201("<ROM> Invalid command receiving for Boot Program"),
    ERR1302("<ROM> Invalid data classification command receiving"),
    ERR1303("<ROM> Invalid number of data block receiving"),
    ERR1304("<ROM> Invalid length command receiving"),
    ERR1305("<ROM> Invalid Checksum command data receiving"),
    /**
     * Entries from here through ERR1C20 carry the "<Host Interface>" tag, apart from ERR1650,
     * which is tagged "<Operation>".
     */
    ERR1403("<Host Interface> Invalid frame length data receiving"),
    ERR1404("<Host Interface> Invalid frame length receiving under encryption mode"),
    ERR1405("<Host Interface> Invalid length message receiving"),
    ERR1406("<Host Interface> Invalid data sum receiving"),
    ERR1407("<Host Interface> No Encryption key"),
    ERR1408("<Host Interface> Undefined encryption error"),
    ERR1500("<Host Interface> Undefined command receiving"),
    ERR1501("<Host Interface> Command sequence error"),
    ERR1600("<Host Interface> Invalid classification of data header receiving"),
    ERR1601("<Host Interface> Invalid data length message receiving"),
    ERR1602("<Host Interface> Invalid data format message receiving"),
    ERR1604("<Host Interface>Invalid number of data block message receiving"),
    /**
     * In this run the last hex digit of the name matches the parameter named in the message, A1
     * through AA, so ERR161A is parameter AA and converts to 0x161A, which is 5658. Parameters A3,
     * A4 and A8 have no constant here, so fromInt(0x1613) throws.
     */
    ERR1611("<Host Interface> Invalid parameter A1 receiving"),
    ERR1612("<Host Interface> Invalid parameter A2 receiving"),
    ERR1615("<Host Interface> Invalid parameter A5 receiving"),
    ERR1616("<Host Interface> Invalid parameter A6 receiving"),
    ERR1617("<Host Interface> Invalid parameter A7 receiving"),
    ERR1619("<Host Interface> Invalid parameter A9 receiving"),
    ERR161A("<Host Interface> Invalid parameter AA receiving"),
    /**
     * Codes 0x1631 to 0x1636 step through the recycling modules as front and rear pairs in the
     * order 1 front, 1 rear, 2 front, 2 rear, 3 front, 3 rear. The first one also covers the
     * single recycling module.
     */
    ERR1631("<Host Interface> The Dual recycling module 1 [FRONT] / Single recycling module denomination cannot change because there is a note."),
    ERR1632("<Host Interface> The Dual recycling module 1 [REAR] denomination cannot change because there is a note."),
    ERR1633("<Host Interface> The Dual recycling module 2 [FRONT] denomination cannot change because there is a note."),
    ERR1634("<Host Interface> The Dual recycling module 2 [REAR] denomination cannot change because there is a note."),
    ERR1635("<Host Interface> The Dual recycling module 3 [FRONT] denomination cannot change because there is a note."),
    ERR1636("<Host Interface> The Dual recycling module 3 [REAR] denomination cannot change because there is a note."),
    ERR1640("<Host Interface> No requested denomination by dispense command"),
    ERR1642("<Host Interface> Requested number of notes is over maximum dispense transaction number of notes"),
    ERR1650("<Operation> RAS-number is not available"),
    /**
     * These follow the pattern of the A-parameter run, with parameters B0 through BA. Every value
     * from 0x1660 to 0x166A has a constant; for example ERR166A is 0x166A, which is 5738.
     */
    ERR1660("<Host Interface> Invalid parameter B0"),
    ERR1661("<Host Interface> Invalid parameter B1"),
    ERR1662("<Host Interface> Invalid parameter B2"),
    ERR1663("<Host Interface> Invalid parameter B3"),
    ERR1664("<Host Interface> Invalid parameter B4"),
    ERR1665("<Host Interface> Invalid parameter B5"),
    ERR1666("<Host Interface> Invalid parameter B6"),
    ERR1667("<Host Interface> Invalid parameter B7"),
    ERR1668("<Host Interface> Invalid parameter B8"),
    ERR1669("<Host Interface> Invalid parameter B9"),
    ERR166A("<Host Interface> Invalid parameter BA"),
    ERR1700("<Host Interface> un-setting parameter A1"),
    ERR1C00("<Host Interface> Un-setting payment password."),
    ERR1C20("<Host Interface> Un-setting calculation password."),
    ERR1E01("<USB> HARD error (Timeout of USB transmission.)"),
    /**
     * From here to ERR2E10 each description is tagged "<BV>" or names BV, and every code lies
     * between 0x2002 and 0x2E10. Four wildcard families are included among them.
     */
    ERR2002("<BV> No response for Test command"),
    ERR2004("<BV> Timeout of BV response."),
    ERR2005("<BV> Invalid BV data sum"),
    ERR2006("<BV> Invalid BV data length"),
    ERR2008("<BV>The response with invalid command code is received."),
    ERR2009("<BV> The response with invalid Block number is received."),
    ERR2020("<BV> BV program is not installed."),
    ERR2030("<BV> Timeout of BV transmission."),
    ERR2040("<BV> RBI command error"),
    ERR2050("<BV> Log writing error"),
    ERR2100("<BV> Test request command receive"),
    ERR2300("<BV> Jammed because number of notes are not equal."),
    /**
     * Wildcard family: getErrorCode and fromInt both read the trailing XX as 00, so this constant
     * corresponds to 0x2500 (9472) and to no other value. A raw value such as 0x2512 matches no
     * constant, and fromInt throws for it. Masking the low byte, as in value & 0xFF00, turns
     * 0x2512 into 0x2500, which fromInt does resolve here. The last two digits that the message
     * refers to live only in the raw value, not in this constant.
     */
    ERR25XX(" BV - BV unit failure. ( Please refer VD error code worksheet for last 2 digits)"),
    ERR2600("<BV> The taken VD data and the validation result which came from BV did not suit."),
    /**
     * The 0x27xx entries pair a code with the BV command abbreviation shown in parentheses, and
     * the low byte differs per command; for example ERR27C0 is 0x27C0, which is 10176.
     */
    ERR27A5("<BV> (RVR2 : Read final validation information on a transaction basis)"),
    ERR27AB("<BV> (RBI : Read Validation available denomination information)"),
    ERR27B0("<BV> (CAM : Clear all memory area)"),
    ERR27B2("<BV> (CST : Clear statistics information area)"),
    ERR27B6("<BV> (CSG : Clear signature)"),
    ERR27C0("<BV> (RRT : Reset)"),
    ERR27C1("<BV> (TM : Time setting)"),
    ERR27C2("<BV> (PSM : Power save mode setting)"),
    ERR27C3("<BV> (LPR : Load program)"),
    ERR27C4("<BV> (LEN : End of program loading)"),
    ERR27C5("<BV> (LLG : Load log information)"),
    ERR27C6("<BV> (LGEN : LGEN : End of log information loading)"),
    ERR27D1("<BV> (SPV : Stop validation)"),
    ERR27D2("<BV> (SON : Insertion/transit sensor ON)"),
    ERR27D3("<BV> (SOF : Insertion/transit sensor OFF)"),
    ERR27D4("<BV> (SLV : Insertion/transit sensor level notification)"),
    ERR27D6("<BV> (DINF : Validation in-process information)"),
    ERR27E2("<BV> (RSG : Read feature image data)"),
    ERR27E3("<BV> (RNS : Read the number of feature image data)"),
    ERR27E4("<BV> (RNO : Read Serial No.)"),
    ERR27E5("<BV> (RCQ : Read cheque image data)"),
    ERR27EC("<BV> (RIM : Read Black List)"),
    /**
     * A second wildcard family, converting to 0x2800 (10240). The message points to a worksheet
     * for the last two digits, which this enum does not hold, so those digits are gone once a raw
     * value is reduced to this constant.
     */
    ERR28XX(" BV - Received invalid data from BV (Please refer Command code worksheet for last 2 digits)"),
    /**
     * ERR29XX and ERR2BXX are the remaining wildcard families, converting to 0x2900 (10496) and
     * 0x2B00 (11008). ERR2A00, which sits between them, is a plain code, so fromInt(0x2A00)
     * returns it without any wildcard handling.
     */
    ERR29XX(" BV - Cannot start validation on BV ( Please refer AMC_Code worksheet for last 2 digits)"),
    ERR2A00("<BV> Parity error in BV data"),
    ERR2BXX(" BV - Alarm information (definition for error logs) ( Please refer AMC_Code worksheet for last 2 digits)"),
    ERR2D00("<BV> Validation data areas are full."),
    ERR2E00("<BV> Invalid validation data (category)"),
    ERR2E01("<BV> Invalid validation data (denomination numbers)"),
    ERR2E02("<BV> Invalid validation data (caused by bad conditioned notes)"),
    ERR2E10("<BV> Sensor state change sequence invalid"),
    /**
     * The "<Top module>" memory errors use low bytes 0x10 to 0x18. The low bytes 0x10 to 0x17
     * carry the same conditions that the recycling modules, the loading cassette, the cash box and
     * the exception box repeat under their own upper digit.
     */
    ERR3010("<Top module> Memory unprotect error."),
    ERR3011("<Top module> Memory protect error."),
    ERR3012("<Top module> Memory write enable error"),
    ERR3013("<Top module> Memory write error"),
    ERR3014("<Top module> Memory erase error"),
    ERR3015("<Top module> Memory write completion timeout"),
    ERR3016("<Top module> Memory read error"),
    ERR3017("<Top module> Memory access context error"),
    /**
     * ERR3016 and this constant have the same description, so only the constant itself or its code
     * 0x3018 (12312) tells them apart.
     */
    ERR3018("<Top module> Memory read error"),
    /**
     * Carries the same description as ERR0000 but converts to 0x3030 (12336). A check that
     * compares only against ERR0000 or against code 0 does not cover this constant.
     */
    ERR3030("No Errors"),
    /**
     * The two slot jams differ only in the last digit: 0x3C00 is the entry slot during deposit and
     * 0x3C01 is the exit slot during dispense or deposit reject.
     */
    ERR3C00("<Entry Slot> Note jam by not clearing TPIC sensor during deposit"),
    ERR3C01("<Exit Slot> Note jam by not clearing TOUT1 sensor during dispense or deposit reject"),
    /**
     * Dual recycling module 1, or the single module, owns the 0x4xxx range. 0x4000 means not set,
     * 0x4010 to 0x4018 are module memory errors and 0x4020 to 0x4028 are frame memory errors.
     * Front-side motor and jam codes start at 0x4100 and rear-side ones at 0x4900. Modules 2 and 3
     * repeat this layout under 0x5xxx and 0x6xxx, so the same condition on another module differs
     * only in the first hex digit; for example 0x4014, 0x5014 and 0x6014 are all memory erase
     * errors.
     */
    ERR4000("<Dual recycling module 1 / Single recycling module> Dual recycling module 1 / Single recycling module was not set."),
    ERR4010("<Dual recycling module 1 / Single recycling module> Memory unprotect error."),
    ERR4011("<Dual recycling module 1 / Single recycling module> Memory protect error."),
    ERR4012("<Dual recycling module 1 / Single recycling module> Memory write enable error"),
    ERR4013("<Dual recycling module 1 / Single recycling module> Memory write error"),
    ERR4014("<Dual recycling module 1 / Single recycling module> Memory erase error"),
    ERR4015("<Dual recycling module 1 / Single recycling module> Memory write completion timeout"),
    ERR4016("<Dual recycling module 1 / Single recycling module> Memory read error"),
    ERR4017("<Dual recycling module 1 / Single recycling module> Memory access context error"),
    ERR4018("<Dual recycling module 1 / Single recycling module> Memory access parameter error"),
    ERR4020("<Dual recycling module 1 / Single recycling module frame> Memory unprotect error."),
    ERR4021("<Dual recycling module 1 / Single recycling module frame > Memory protect error."),
    ERR4022("<Dual recycling module 1 / Single recycling module frame> Memory write enable error"),
    ERR4023("<Dual recycling module 1 / Single recycling module frame> Memory write error"),
    ERR4024("<Dual recycling module 1 / Single recycling module frame> Memory erase error"),
    ERR4025("<Dual recycling module 1 / Single recycling module frame> Memory write completion timeout"),
    ERR4026("<Dual recycling module 1 / Single recycling module frame> Memory read error"),
    ERR4027("<Dual recycling module 1 / Single recycling module frame> Memory access context error"),
    ERR4028("<Dual recycling module 1 / Single recycling module frame> Memory access parameter error"),
    /**
     * In the front motor codes the low byte 0x0n is the deposit direction and 0x1n is the dispense
     * direction. Within each, n is 0 for no rotation, 1 for too slow and 2 for too fast; for
     * example ERR4111 is dispense too slow, and its code is 0x4111, which is 16657.
     */
    ERR4100("<Dual recycling module 1 [FRONT] / Single recycling module>The motor doesn't rotate to direction of deposit"),
    ERR4101("<Dual recycling module 1 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of deposit"),
    ERR4102("<Dual recycling module 1 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR4110("<Dual recycling module 1 [FRONT] / Single recycling module>The motor doesn't rotate to direction of dispense"),
    ERR4111("<Dual recycling module 1 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of dispense"),
    ERR4112("<Dual recycling module 1 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of dispense"),
    /**
     * ERR4120 and ERR4121 share the description "Invalid initialization", so getDescription cannot
     * tell them apart and only the code differs.
     */
    ERR4120("<Dual recycling module 1 [FRONT] / Single recycling module>Invalid initialization"),
    ERR4121("<Dual recycling module 1 [FRONT] / Single recycling module>Invalid initialization"),
    ERR4130("<Dual recycling module 1 [FRONT] / Single recycling module>Detect abnormal motor rotation"),
    ERR4200("<Dual recycling module 1 [FRONT] / Single recycling module>Empty"),
    ERR4400("<Dual recycling module 1 [FRONT] / Single recycling module>Note jam not to reach RFIN1 sensor during deposit"),
    ERR4401("<Dual recycling module 1 [FRONT] / Single recycling module>Note jam at RFIN1 sensor during deposit"),
    ERR4500("<Dual recycling module 1 [FRONT] / Single recycling module>Note jam not to reach RFIN1 sensor during dispense"),
    ERR4501("<Dual recycling module 1 [FRONT] / Single recycling module>Note jam at RFIN1 sensor during dispense"),
    /**
     * Rear-side codes repeat the front-side motor layout with the second hex digit raised from 1
     * to 9; for example deposit without rotation is 0x4100 at the front and 0x4900 at the rear.
     * The rear jam codes follow at 0x4Bxx for deposit and 0x4Cxx for dispense, using the RRIN1 and
     * RNCK1 sensors.
     */
    ERR4900("<Dual recycling module 1 [REAR]>The motor doesn't rotate to direction of deposit"),
    ERR4901("<Dual recycling module 1 [REAR]>The motor rotates with insufficient speed to direction of deposit"),
    ERR4902("<Dual recycling module 1 [REAR]>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR4910("<Dual recycling module 1 [REAR]>The motor doesn't rotate to direction of dispense"),
    ERR4911("<Dual recycling module 1 [REAR]>The motor rotates with insufficient speed to direction of dispense"),
    ERR4912("<Dual recycling module 1 [REAR]>The motor rotates with abnormal fast speed to direction of dispense"),
    ERR4920("<Dual recycling module 1 [REAR]> Invalid initialization"),
    ERR4921("<Dual recycling module 1 [REAR]> Invalid initialization"),
    ERR4930("<Dual recycling module 1 [REAR]>Detect abnormal motor rotation"),
    ERR4A00("<Dual recycling module 1 [REAR]> Empty"),
    ERR4B00("<Dual recycling module 1 [REAR]>Note jam not to reach RRIN1 sensor during deposit"),
    ERR4B01("<Dual recycling module 1 [REAR]>Note jam at RRIN1 sensor during deposit"),
    ERR4B02("<Dual recycling module 1 [REAR]>Note jam not to reach RNCK1 sensor during deposit"),
    /**
     * The description starts with a space, and getDescription returns it unchanged. The same holds
     * for ERR5B03, ERR6B03 and the wildcard entries, so text built from these descriptions carries
     * that leading space.
     */
    ERR4B03(" <Dual recycling module 1 [REAR]>Note jam at RNCK1 sensor during deposit"),
    ERR4C00("<Dual recycling module 1 [REAR]>Note jam not to reach RRIN1 sensor during dispense"),
    ERR4C01("<Dual recycling module 1 [REAR]>Note jam at RRIN1 sensor during dispense"),
    ERR4C02("<Dual recycling module 1 [REAR]>Note jam not to reach RNCK1 sensor during dispense."),
    ERR4C03("<Dual recycling module 1 [REAR]>Note jam at RNCK1 sensor during dispense"),
    /**
     * Module 2 mirrors the module 1 layout under the leading digit 5, with its sensors numbered 2,
     * such as RFIN2, RRIN2 and RNCK2.
     */
    ERR5000("<Dual recycling module 2 / Single recycling module> Dual recycling module 2 / Single recycling module was not set."),
    ERR5010("<Dual recycling module 2 / Single recycling module> Memory unprotect error."),
    ERR5011("<Dual recycling module 2 / Single recycling module> Memory protect error."),
    ERR5012("<Dual recycling module 2 / Single recycling module> Memory write enable error"),
    ERR5013("<Dual recycling module 2 / Single recycling module> Memory write error"),
    ERR5014("<Dual recycling module 2 / Single recycling module> Memory erase error"),
    ERR5015("<Dual recycling module 2 / Single recycling module> Memory write completion timeout"),
    ERR5016("<Dual recycling module 2 / Single recycling module> Memory read error"),
    ERR5017("<Dual recycling module 2 / Single recycling module> Memory access context error"),
    ERR5018("<Dual recycling module 2 / Single recycling module> Memory access parameter error"),
    ERR5020("<Dual recycling module 2 / Single recycling module frame> Memory unprotect error."),
    ERR5021("<Dual recycling module 2 / Single recycling module frame > Memory protect error."),
    ERR5022("<Dual recycling module 2 / Single recycling module frame> Memory write enable error"),
    ERR5023("<Dual recycling module 2 / Single recycling module frame> Memory write error"),
    ERR5024("<Dual recycling module 2 / Single recycling module frame> Memory erase error"),
    ERR5025("<Dual recycling module 2 / Single recycling module frame> Memory write completion timeout"),
    ERR5026("<Dual recycling module 2 / Single recycling module frame> Memory read error"),
    ERR5027("<Dual recycling module 2 / Single recycling module frame> Memory access context error"),
    ERR5028("<Dual recycling module 2 / Single recycling module frame> Memory access parameter error"),
    ERR5100("<Dual recycling module 2 [FRONT] / Single recycling module>The motor doesn't rotate to direction of deposit"),
    ERR5101("<Dual recycling module 2 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of deposit"),
    ERR5102("<Dual recycling module 2 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR5110("<Dual recycling module 2 [FRONT] / Single recycling module>The motor doesn't rotate to direction of dispense"),
    ERR5111("<Dual recycling module 2 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of dispense"),
    ERR5112("<Dual recycling module 2 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of dispense"),
    ERR5120("<Dual recycling module 2 [FRONT] / Single recycling module>Invalid initialization"),
    ERR5121("<Dual recycling module 2 [FRONT] / Single recycling module>Invalid initialization"),
    ERR5130("<Dual recycling module 2 [FRONT] / Single recycling module>Detect abnormal motor rotation"),
    ERR5200("<Dual recycling module 2 [FRONT] / Single recycling module>Empty"),
    ERR5400("<Dual recycling module 2 [FRONT] / Single recycling module>Note jam not to reach RFIN2 sensor during deposit"),
    ERR5401("<Dual recycling module 2 [FRONT] / Single recycling module>Note jam at RFIN2 sensor during deposit"),
    ERR5500("<Dual recycling module 2 [FRONT] / Single recycling module>Note jam not to reach RFIN2 sensor during dispense"),
    ERR5501("<Dual recycling module 2 [FRONT] / Single recycling module>Note jam at RFIN2 sensor during dispense"),
    ERR5900("<Dual recycling module 2 [REAR]>The motor doesn't rotate to direction of deposit"),
    ERR5901("<Dual recycling module 2 [REAR]>The motor rotates with insufficient speed to direction of deposit"),
    ERR5902("<Dual recycling module 2 [REAR]>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR5910("<Dual recycling module 2 [REAR]>The motor doesn't rotate to direction of dispense"),
    ERR5911("<Dual recycling module 2 [REAR]>The motor rotates with insufficient speed to direction of dispense"),
    ERR5912("<Dual recycling module 2 [REAR]>The motor rotates with abnormal fast speed to direction of dispense"),
    ERR5920("<Dual recycling module 2 [REAR]> Invalid initialization"),
    ERR5921("<Dual recycling module 2 [REAR]> Invalid initialization"),
    ERR5930("<Dual recycling module 2 [REAR]>Detect abnormal motor rotation"),
    ERR5A00("<Dual recycling module 2 [REAR]> Empty"),
    ERR5B00("<Dual recycling module 2 [REAR]>Note jam not to reach RRIN2 sensor during deposit"),
    ERR5B01("<Dual recycling module 2 [REAR]>Note jam at RRIN2 sensor during deposit"),
    ERR5B02("<Dual recycling module 2 [REAR]>Note jam not to reach RNCK2 sensor during deposit"),
    ERR5B03(" <Dual recycling module 2 [REAR]>Note jam at RNCK2 sensor during deposit"),
    ERR5C00("<Dual recycling module 2 [REAR]>Note jam not to reach RRIN2 sensor during dispense"),
    ERR5C01("<Dual recycling module 2 [REAR]>Note jam at RRIN2 sensor during dispense"),
    ERR5C02("<Dual recycling module 2 [REAR]>Note jam not to reach RNCK2 sensor during dispense."),
    ERR5C03("<Dual recycling module 2 [REAR]>Note jam at RNCK2 sensor during dispense"),
    /**
     * Module 3 mirrors the same layout under the leading digit 6, with sensors numbered 3. Its
     * last code, ERR6C03, is 0x6C03, which is 27651.
     */
    ERR6000("<Dual recycling module 3 / Single recycling module> Dual recycling module 3 / Single recycling module was not set."),
    ERR6010("<Dual recycling module 3 / Single recycling module> Memory unprotect error."),
    ERR6011("<Dual recycling module 3 / Single recycling module> Memory protect error."),
    ERR6012("<Dual recycling module 3 / Single recycling module> Memory write enable error"),
    ERR6013("<Dual recycling module 3 / Single recycling module> Memory write error"),
    ERR6014("<Dual recycling module 3 / Single recycling module> Memory erase error"),
    ERR6015("<Dual recycling module 3 / Single recycling module> Memory write completion timeout"),
    ERR6016("<Dual recycling module 3 / Single recycling module> Memory read error"),
    ERR6017("<Dual recycling module 3 / Single recycling module> Memory access context error"),
    ERR6018("<Dual recycling module 3 / Single recycling module> Memory access parameter error"),
    ERR6020("<Dual recycling module 3 / Single recycling module frame> Memory unprotect error."),
    ERR6021("<Dual recycling module 3 / Single recycling module frame > Memory protect error."),
    ERR6022("<Dual recycling module 3 / Single recycling module frame> Memory write enable error"),
    ERR6023("<Dual recycling module 3 / Single recycling module frame> Memory write error"),
    ERR6024("<Dual recycling module 3 / Single recycling module frame> Memory erase error"),
    ERR6025("<Dual recycling module 3 / Single recycling module frame> Memory write completion timeout"),
    ERR6026("<Dual recycling module 3 / Single recycling module frame> Memory read error"),
    ERR6027("<Dual recycling module 3 / Single recycling module frame> Memory access context error"),
    ERR6028("<Dual recycling module 3 / Single recycling module frame> Memory access parameter error"),
    ERR6100("<Dual recycling module 3 [FRONT] / Single recycling module>The motor doesn't rotate to direction of deposit"),
    ERR6101("<Dual recycling module 3 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of deposit"),
    ERR6102("<Dual recycling module 3 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR6110("<Dual recycling module 3 [FRONT] / Single recycling module>The motor doesn't rotate to direction of dispense"),
    ERR6111("<Dual recycling module 3 [FRONT] / Single recycling module>The motor rotates with insufficient speed to direction of dispense"),
    ERR6112("<Dual recycling module 3 [FRONT] / Single recycling module>The motor rotates with abnormal fast speed to direction of dispense"),
    ERR6120("<Dual recycling module 3 [FRONT] / Single recycling module>Invalid initialization"),
    ERR6121("<Dual recycling module 3 [FRONT] / Single recycling module>Invalid initialization"),
    ERR6130("<Dual recycling module 3 [FRONT] / Single recycling module>Detect abnormal motor rotation"),
    ERR6200("<Dual recycling module 3 [FRONT] / Single recycling module>Empty"),
    ERR6400("<Dual recycling module 3 [FRONT] / Single recycling module>Note jam not to reach RFIN3 sensor during deposit"),
    ERR6401("<Dual recycling module 3 [FRONT] / Single recycling module>Note jam at RFIN3 sensor during deposit"),
    ERR6500("<Dual recycling module 3 [FRONT] / Single recycling module>Note jam not to reach RFIN3 sensor during dispense"),
    ERR6501("<Dual recycling module 3 [FRONT] / Single recycling module>Note jam at RFIN3 sensor during dispense"),
    ERR6900("<Dual recycling module 3 [REAR]>The motor doesn't rotate to direction of deposit"),
    ERR6901("<Dual recycling module 3 [REAR]>The motor rotates with insufficient speed to direction of deposit"),
    ERR6902("<Dual recycling module 3 [REAR]>The motor rotates with abnormal fast speed to direction of deposit"),
    ERR6910("<Dual recycling module 3 [REAR]>The motor doesn't rotate to direction of dispense"),
    ERR6911("<Dual recycling module 3 [REAR]>The motor rotates with insufficient speed to direction of dispense"),
    ERR6912("<Dual recycling module 3 [REAR]>The motor rotates with abnormal fast speed to direction of dispense"),
    ERR6920("<Dual recycling module 3 [REAR]> Invalid initialization"),
    ERR6921("<Dual recycling module 3 [REAR]> Invalid initialization"),
    ERR6930("<Dual recycling module 3 [REAR]>Detect abnormal motor rotation"),
    ERR6A00("<Dual recycling module 3 [REAR]> Empty"),
    ERR6B00("<Dual recycling module 3 [REAR]>Note jam not to reach RRIN3 sensor during deposit"),
    ERR6B01("<Dual recycling module 3 [REAR]>Note jam at RRIN3 sensor during deposit"),
    ERR6B02("<Dual recycling module 3 [REAR]>Note jam not to reach RNCK3 sensor during deposit"),
    ERR6B03(" <Dual recycling module 3 [REAR]>Note jam at RNCK3 sensor during deposit"),
    ERR6C00("<Dual recycling module 3 [REAR]>Note jam not to reach RRIN3 sensor during dispense"),
    ERR6C01("<Dual recycling module 3 [REAR]>Note jam at RRIN3 sensor during dispense"),
    ERR6C02("<Dual recycling module 3 [REAR]>Note jam not to reach RNCK3 sensor during dispense."),
    ERR6C03("<Dual recycling module 3 [REAR]>Note jam at RNCK3 sensor during dispense"),
    /**
     * Loading Cassette 1 uses the same not-set and memory layout at 0x7000 to 0x7028. 0x72xx
     * covers empty and missing-denomination cases, and 0x75xx covers dispense jams at the CPIC1
     * sensor.
     */
    ERR7000("<Loading Cassette 1> Loading Cassette 1 was not set."),
    ERR7010("<Loading Cassette 1> Memory unprotect error."),
    ERR7011("<Loading Cassette 1> Memory protect error."),
    ERR7012("<Loading Cassette 1> Memory write enable error"),
    ERR7013("<Loading Cassette 1> Memory write error"),
    ERR7014("<Loading Cassette 1> Memory erase error"),
    ERR7015("<Loading Cassette 1> Memory write completion timeout"),
    ERR7016("<Loading Cassette 1> Memory read error"),
    ERR7017("<Loading Cassette 1> Memory access context error"),
    ERR7018("<Loading Cassette 1> Memory access parameter error"),
    ERR7020("<Loading Cassette 1 frame> Memory unprotect error."),
    ERR7021("<Loading Cassette 1 frame > Memory protect error"),
    ERR7022("<Loading Cassette 1 frame> Memory write enable error"),
    ERR7023("<Loading Cassette 1 frame> Memory write error"),
    ERR7024("<Loading Cassette 1 frame> Memory erase error"),
    ERR7025("<Loading Cassette 1 frame> Memory write completion timeout"),
    ERR7026("<Loading Cassette 1 frame> Memory read error"),
    ERR7027("<Loading Cassette 1 frame> Memory access context error"),
    ERR7028("<Loading Cassette 1 frame> Memory access parameter error"),
    ERR7200("<Loading Cassette1> Empty"),
    /**
     * ERR7201 and ERR8201 share the last three hex digits 201. They differ in the first digit and
     * in the parameter named in the message, B7 or B8.
     */
    ERR7201("<Loading Cassette 1> Not found requested denomination by B7 parameter during Loading function"),
    ERR7500("<Loading Cassette 1> Note jam not to reach CPIC1 sensor during dispense"),
    ERR7501("<Loading Cassette 1> Note jam at CPIC1 sensor during dispense"),
    ERR8201("<Loading Cassette 1> Not found requested denomination by B8 parameter during Loading function"),
    /**
     * Cash Box 1 uses the 0x9xxx range with the same memory layout, then 0x9200 for full and
     * 0x94xx for deposit jams from the BIN1 sensor to the BHT1 sensor. No constant exists for
     * 0x9402, so fromInt(0x9402) throws.
     */
    ERR9000("<Cash Box 1> Cash Box 1 was not set."),
    ERR9010("<Cash Box 1> Memory unprotect error."),
    ERR9011("<Cash Box 1> Memory protect error."),
    ERR9012("<Cash Box 1> Memory write enable error"),
    ERR9013("<Cash Box 1> Memory write error"),
    ERR9014("<Cash Box 1> Memory erase error"),
    ERR9015("<Cash Box 1> Memory write completion timeout"),
    ERR9016("<Cash Box 1> Memory read error"),
    ERR9017("<Cash Box 1> Memory access context error"),
    ERR9018("<Cash Box 1> Memory access parameter error"),
    ERR9020("<Cash Box 1 frame> Memory unprotect error."),
    ERR9021("<Cash Box 1 frame> Memory protect error."),
    ERR9022("<Cash Box 1 frame> Memory write enable error"),
    ERR9023("<Cash Box 1 frame> Memory write error"),
    ERR9024("<Cash Box 1 frame> Memory erase error"),
    ERR9025("<Cash Box 1 frame> Memory write completion timeout"),
    ERR9026("<Cash Box 1 frame> Memory read error"),
    ERR9027("<Cash Box 1 frame> Memory access context error"),
    ERR9028("<Cash Box 1 frame> Memory access parameter error"),
    ERR9200("<Cash Box 1> Cash Box 1 filled with notes."),
    ERR9400("<Cash Box 1> Note jam not to reach BIN1 sensor during deposit"),
    ERR9401("<Cash Box 1> Note jam at BIN1 sensor during deposit"),
    ERR9403("<Cash Box 1> Note jam at BCLR1 sensor during deposit"),
    ERR9404("<Cash Box 1> Note jam at temporally storage area not to clear BPUSH1 sensor during deposit"),
    ERR9405("<Cash Box 1> Note jam at temporally storage area not to block BPUSH1 sensor during deposit"),
    ERR9406("<Cash Box 1> Note jam at temporally storage area not to clear BHT1 sensor during deposit"),
    ERR9407("<Cash Box 1> Note jam at temporally storage area not to block BHT1 sensor during deposit"),
    /**
     * Exception Box 1 repeats the layout under 0xBxxx. These codes are above 0x8000, for example
     * ERRB200 is 45568, but they still fit easily in an int and parse as positive values.
     */
    ERRB000("<Exception Box 1> Exception Box 1 was not set."),
    ERRB010("<Exception Box 1> Memory unprotect error."),
    ERRB011("<Exception Box 1> Memory protect error."),
    ERRB012("<Exception Box 1> Memory write enable error"),
    ERRB013("<Exception Box 1> Memory write error"),
    ERRB014("<Exception Box 1> Memory erase error"),
    ERRB015("<Exception Box 1> Memory write completion timeout"),
    ERRB016("<Exception Box 1> Memory read error"),
    ERRB017("<Exception Box 1> Memory access context error"),
    ERRB018("<Exception Box 1> Memory access parameter error"),
    ERRB020("<Exception Box 1 frame> Memory unprotect error."),
    ERRB021("<Exception Box 1 frame> Memory protect error."),
    ERRB022("<Exception Box 1 frame> Memory write enable error"),
    ERRB023("<Exception Box 1 frame> Memory write error"),
    ERRB024("<Exception Box 1 frame> Memory erase error"),
    ERRB025("<Exception Box 1 frame> Memory write completion timeout"),
    ERRB026("<Exception Box 1 frame> Memory read error"),
    ERRB027("<Exception Box 1 frame> Memory access context error"),
    ERRB028("<Exception Box 1 frame> Memory access parameter error"),
    ERRB200("<Exception Box 1> Exception Box 1 filled with notes."),
    ERRB400("<Exception Box 1> Note jam not to reach EBIN1 sensor during deposit"),
    ERRB401("<Exception Box 1> Note jam at EBIN1 sensor during deposit"),
    /**
     * Codes 0xD001 to 0xD008 carry no bracketed unit tag. Their messages describe protocol,
     * configuration and request problems, among them ERRD005 for a device error code that is not
     * recognized.
     */
    ERRD001("Protocol Failure:  The device did not return the expected data. "),
    ERRD002("Currency Type Missing:  The validator is not loaded with currency templates to match the configured currency."),
    ERRD003("ID ( Identification command ) failure:  The ID ( Identification command ) did not return the required data.  "),
    ERRD004("The number of denominations configured in the validator exceeds the number that the Service Object allows.  "),
    ERRD005("The GSR50 returned an error code that the Service Object does not recognize.  "),
    ERRD006("The dispense notes command was called, but no notes were requested.  "),
    ERRD007("The Service Object's internal table of currency codes is misformatted.  "),
    ERRD008("The currency code set in the registry is not one that the Service Object recognizes.  "),
    /**
     * The 0xE1xx codes report notes found missing or missed during the named commands IV, WC, S1
     * and BK.
     */
    ERRE100("<BV>found missing note during IV command"),
    ERRE101("<BV>found missing note during WC command"),
    ERRE102("<BV> found missing note during S1 command"),
    ERRE103("<Notes return> missed  some notes during BK command"),
    ERRE104("<Notes return> found missing notes during BK command"),
    /**
     * The 0xE2xx codes report a note that did not reach a sensor, mostly in the deposit direction.
     * The 0xE3xx codes further down cover the deposit reject direction.
     */
    ERRE205("<Top module> Notes doesn't reach to BVIN sensor under Deposit direction"),
    ERRE206("<Top module> Note doesn't reach to BVOUT sensor under Deposit direction"),
    ERRE207("<Top module> Note doesn't reach to TTAG sensor under Deposit direction"),
    ERRE209("<Top module> Note doesn't reach to BVIN sensor under Deposit reject direction"),
    ERRE211("<Dual recycling module 1 / Single recycling module> Note doesn't reach to RTG1 sensor under Deposit direction"),
    ERRE221("<Recycling module 2>Note doesn't reach to RTG2 sensor under Deposit direction"),
    ERRE231("<Recycling module 3>Note doesn't reach to RTG3 sensor under Deposit direction"),
    ERRE241("<Loading Cassette 1> Note doesn't reach to CIN1 sensor under Deposit direction"),
    ERRE261("<Cash Box 1> Note doesn't reach to BTG1 sensor."),
    ERRE281("<Exception Box 1> Note doesn't reach to EIN1 sensor."),
    ERRE291("<Top module> Note doesn't reach to EIN2 sensor."),
    ERRE308("<Top module> Note doesn't reach to TNCK sensor under Deposit reject direction"),
    ERRE309("<Top module> Note doesn't reach to TOUT1 sensor under Deposit reject direction"),
    /**
     * The 0xE4xx codes report a note that did not reach a sensor in the dispense direction.
     * Several messages end with the pair of sensors between which it stopped.
     */
    ERRE405("<Top module> Note doesn't reach to BVIN from BVOUT sensor under  Dispense direction"),
    ERRE406("<Top module> Note doesn't reach to BVOUT sensor from TTAG sensor under Dispense direction"),
    ERRE407("<Top module> Note doesn't reach to TTAG sensor from one lower position module under Dispense direction"),
    ERRE409("<Top module> Note doesn't reach to TOUT1 sensor from BVIN sensor under Dispense direction"),
    ERRE411("<Dual recycling module 1 / Single recycling module> Note doesn't reach to RTG1 sensor under Dispense direction (RTG2/CIN1 - RTG1)"),
    ERRE421("<Recycling module 2> Note doesn't reach to RTG2 sensor under Dispense direction (RTG3/CIN1 - RTG2)"),
    ERRE431("<Recycling module 3> Note doesn't reach to RTG3 sensor. Under Dispense direction (CIN1-RTG3) "),
    ERRE441("<Loading Cassette 1> Note doesn't reach to CIN1 sensor under Dispense direction. (CIN2 - CIN1)"),
    /**
     * The 0xE6xx and 0xE7xx codes name the path in parentheses: from the RFINn or CPICn sensors
     * for E6xx and from the RNCKn sensors for E7xx.
     */
    ERRE611("<Dual recycling module 1 / Single recycling module> Note doesn't reach to RTG1 sensor under dispense direction. (RFIN1 - RTG1)"),
    ERRE621("<Dual recycling module 2> Note doesn't reach to RTG2 sensor under dispense direction. (RFIN2 - RTG2)"),
    ERRE631("<Dual recycling module 3> Note doesn't reach to RTG3 sensor under dispense direction. (RFIN3 - RTG3)"),
    ERRE641("<Loading Cassette 1> Note doesn't reach to CIN1 sensor. (CPIC1 - CIN1)"),
    ERRE651("<Loading Cassette 2> Note doesn't reach to CIN2 sensor  under dispense direction. (CPIC2 - CIN2)"),
    ERRE711("<Dual recycling module 1> Note doesn't reach to RTG1 sensor  under dispense direction. (RNCK1 - RTG1)"),
    ERRE721("<Dual recycling module 2> Note doesn't reach to RTG2 sensor. (RNCK2 - RTG2)"),
    ERRE731("<Dual recycling module 3> Note doesn't reach to RTG3 sensor. (RNCK3 - RTG3)"),
    /**
     * The 0xE8xx and 0xE9xx codes cover the collecting direction. They start from the RFIN sensors
     * for E8xx and from the RNCK sensors for E9xx.
     */
    ERRE821("<Dual recycling module 2> Note doesn't reach to RTG2 sensor under collecting direction. (RFIN1 - RTG2)"),
    ERRE831("<Dual recycling module 3> Note doesn't reach to RTG3 sensor under collecting direction. (RFIN2 - RTG3)"),
    ERRE841("<Loading Cassette 1> Note doesn't reach to CIN1 sensor under collecting direction. (RFIN1/2/3 - CIN1)"),
    ERRE861("<Cash Box 1> Note doesn't reach to BTG1 sensor under collecting direction. (RFIN1/2/3 - BTG1)"),
    ERRE921("<Dual recycling module 2> Note doesn't reach to RTG2 sensor under collecting direction. (RNCK1 - RTG2)"),
    ERRE931("<Dual recycling module 3> Note doesn't reach to RTG3 sensor under collecting direction. (RNCK2 - RTG3)"),
    ERRE941("<Loading Cassette 1> Note doesn't reach to CIN1 sensor under collecting direction. (RNCK1/2/3 - CIN1)"),
    ERRE961("<Cash Box 1> Note doesn't reach to BTG1 sensor under collecting direction. (RNCK1/2/3 - BTG1)"),
    /**
     * The 0xEAxx, 0xEBxx and 0xECxx codes report a note that reached a sensor but did not pass
     * through it, in the deposit, deposit reject and dispense directions respectively.
     */
    ERREA05("<Top module> Note doesn't pass through BVIN sensor under deposit direction."),
    ERREA06("<Top module> Note doesn't pass through BVOUT sensor under deposit direction."),
    ERREA07("<Top module> Note doesn't pass through TTAG sensor under deposit direction."),
    ERREA11("<Dual recycling module 1 / Single recycling module> Note doesn't pass through RTG1 sensor under deposit direction."),
    ERREA21("<Dual recycling module 2> Note doesn't pass through RTG2 sensor under deposit direction."),
    ERREA31("<Dual recycling module 3> Note doesn't pass through RTG3 sensor under deposit direction."),
    ERREA41("<Loading Cassette 1> Note doesn't pass through CIN1 sensor under deposit direction."),
    ERREA51("<Loading Cassette 2> Note doesn't pass through CIN2 sensor under deposit direction."),
    ERREA61("<Cash Box 1> Note doesn't pass through BTG1 sensor under deposit direction"),
    ERREA81("<Exception Box 1> Note doesn't pass through EIN1 sensor under deposit direction."),
    ERREB08("<Top module> Note doesn't pass through TNCK sensor under deposit reject direction."),
    ERREB09("<Top module> Note doesn't pass through TOUT1 sensor under deposit reject direction."),
    ERREC05("<Top module> Note doesn't pass through BVIN sensor under dispense direction."),
    ERREC06("<Top module> Note doesn't pass through BVOUT sensor under dispense direction."),
    ERREC07("<Top module> Note doesn't pass through TTAG sensor under dispense direction."),
    ERREC11("<Dual recycling module 1 / Single recycling module> Note doesn't pass through RTG1 sensor under dispense direction."),
    ERREC21("<Dual recycling module 2> Note doesn't pass through RTG2 sensor under dispense direction."),
    ERREC31("<Dual recycling module 3> Note doesn't pass through RTG3 sensor under dispense direction."),
    ERREC41("<Loading Cassette 1> Note doesn't pass through CIN1 sensor under dispense direction."),
    /**
     * The semicolon ends the constant list. ERREC51 converts to 0xEC51, which is 60497, the
     * largest code here. fromInt visits constants in declaration order, so a constant added here
     * is checked last.
     */
    ERREC51("<Loading Cassette 2> Note doesn't pass through CIN2 sensor under dispense direction.");

    /**
     * PREFIX is used only by getErrorCode. fromInt strips the first three characters with a
     * literal 3, so the two have to change together.
     */
    private static final String PREFIX = "ERR";
    /**
     * DOUBLEX marks a wildcard name; getErrorCode and isDWJECode both search for it.
     */
    private static final String DOUBLEX = "XX";
    /**
     * CODE_LENGTH and CODE_RADIX are used only by getErrorCode. fromInt relies on the "0x" prefix
     * for base 16 and takes everything after the first three characters, which is four characters
     * only because every name is seven long.
     */
    private static final int CODE_LENGTH = 4;
    private static final int CODE_RADIX = 16;
    /**
     * Fixed text for the exception fromInt throws; the rejected value is not added to it.
     */
    private static final String MSG_UNKNOWN_CODE= "Value not associated with a known GSR50 error code.";

    /**
     * The error message 
     */
    private String message;

    /**
     * Enum constructors are implicitly private, so only the constant list above creates instances.
     */
    GSR50HWErrorCode(String message) {
        this.message = message;
    }
    
    /**
     * Gets the error's descriptive message.
     *
     * @return the message
     */
    public String getDescription() {
        // Returns exactly the text given in the constant list, including any leading or trailing
        // spaces; ERR0C23, for example, ends with a space.
        return message;
    }
  
    /**
     * Gets the integer value for this error code.
     * 
     * @return the integer value for this error code
     */
    public int getErrorCode() {
        // The code part of the name is hexadecimal, so it is parsed with base 16.
        String hexValue = this.name().substring(PREFIX.length(), PREFIX.length() + CODE_LENGTH);
        // For a wildcard name such as ERR25XX the four characters are "25XX", which cannot be
        // parsed as hex. Keeping the first two characters and appending "00" gives "2500", so this
        // method returns 0x2500 for ERR25XX, the same form that fromInt matches.
        if (hexValue.contains(GSR50HWErrorCode.DOUBLEX)) {
            // substring(0, 2) keeps only the digits ahead of XX, which works while XX is the last
            // two characters: ERR25XX gives "25", then "2500".
            hexValue = hexValue.substring(0, 2) + "00";
        }
        // Four hex digits parse to at most 0xFFFF, which is 65535, so the result never overflows
        // an int and is never negative; for example ERREC51 gives "EC51", which is 60497. A
        // character outside 0-9 and A-F would make parseInt throw NumberFormatException.
        return Integer.parseInt(hexValue, CODE_RADIX);
    }
    
    /**
     * Gets the GSR50HWErrorCode for the given integer value.
     * 
     * @param value integer value of the GSR50HWErrorCode
     * 
     * @return the GSR50HWErrorCode associated with the given integer value
     * @throws APICommandException if the error code is not known
     */
    public static GSR50HWErrorCode fromInt(int value) {
        // values() returns a new array on each call. The loop recomputes every code from its name
        // with no cached map, so one lookup costs up to one parse per constant.
        for (GSR50HWErrorCode potential : GSR50HWErrorCode.values()) {
            // Builds "0x" plus the code digits, with the last two replaced by "00" for wildcard
            // names, and Integer.decode reads it as hex. ERR1642 becomes "0x1642", which is 5698,
            // and ERR29XX becomes "0x2900", which is 10496. These are the same numbers
            // getErrorCode gives, so fromInt(c.getErrorCode()) returns c for every constant.
            int errorCode = Integer.decode(String.format("0x%s%s", 
                    potential.name().substring(3, potential.name().length() - (isDWJECode(potential) ? 2 : 0)),
                    isDWJECode(potential) ? "00" : ""));
            // The comparison is exact, so a wildcard constant matches only its low-byte-zero
            // value. A negative value or one above 0xFFFF never matches any constant.
            if (value == errorCode) {
                // Every constant has a distinct code, so the first match is the only one and
                // declaration order does not change the result.
                return potential;
            }
        }
        // matching enumeration was not found, throw an exception
        throw new APICommandException(
                EnvoyError.BADPARAMETER, 
                GSR50HWErrorCode.MSG_UNKNOWN_CODE);
    }
    
    /**
     * Determines whether the error code ends in the "XX" wildcard digits.
     * @param potential the error code to check
     * @return true if the error code name contains "XX", false otherwise
     */
    public static boolean isDWJECode(GSR50HWErrorCode potential) {
        // contains matches XX anywhere in the name, while fromInt drops the last two characters
        // whenever this returns true; the two agree because XX appears only at the end of every
        // current name. Returns true for ERR25XX, ERR28XX, ERR29XX and ERR2BXX, and false for
        // every other constant.
        return potential.name().contains(GSR50HWErrorCode.DOUBLEX);
    }
}
