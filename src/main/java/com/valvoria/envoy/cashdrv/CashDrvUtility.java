package com.valvoria.envoy.cashdrv;

import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.def.IsoCurrencyCode;
import com.valvoria.envoy.cashdrv.def.cm.BanknoteValueCode;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.List;

/**
 * Drv utility class. This class contains static symbols and methods of general purpose.
 */
public class CashDrvUtility {

    /** Start of Text */
    public static final char STX = (char) 2;

    /** End of Text */
    public static final char ETX = (char) 3;

    /** End of Transmission */
    public static final char EOT = (char) 4;

    /** No Acknowledge */
    public static final char NAK = (char) 21;

    /** Enquire */
    public static final char ENQ = (char) 5;

    /** End of Transmission Block */
    public static final char ETB = (char) 23;

    /** Data Link Escape */
    public static final char DLE = (char) 16;

    /** Standard command timeout in MS */
    public static final int COMMAND_TIMEOUT_MS = 5000;

    /**
     * Prefix and suffix used to build the invalid-banknote-id error message.
     */
    private static final String BANKNOTEID = "BanknoteId (";
    private static final String INVALID = ") invalid";

    public static String bufferToString(byte[] buffer) {
        // Renders the bytes as signed decimals, for example [2, 65, 3].
        return Arrays.toString(buffer);
    }

    /**
     * This method allow to find a byte value in a buffer.
     * 
     * @param listItem The byte value to search.
     * @param list The buffer.
     * @return True if the byte value is present in the buffer, false otherwise.
     */
    public static boolean findInBuffer(byte listItem, byte[] list) {
        boolean found = false;
        for (byte bt : list) {
            if (bt == listItem) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * This method concatenates to buffer.
     * 
     * @param buf1 source buffer 1.
     * @param buf2 source buffer 2.
     * @return A new buffer with buf1 + buf2 contents.
     */
    public static byte[] byteArraysConcat(byte[] buf1, byte[] buf2) {
        // Uses the full length of both arrays. A null array throws NullPointerException.
        return byteArraysConcat(buf1, buf1.length, buf2, buf2.length);
    }

    /**
     * This method concatenates to buffer.
     * 
     * @param buf1 source buffer 1.
     * @param lenBuf1 amount of bytes of source buffer 1 to consider.
     * @param buf2 source buffer 2.
     * @param lenBuf2 amount of bytes of source buffer 2 to consider.
     * @return A new buffer with buf1 + buf2 contents.
     */
    public static byte[] byteArraysConcat(byte[] buf1, int lenBuf1, byte[] buf2, int lenBuf2) {
        // The lengths must not exceed the array sizes, or arraycopy throws.
        byte[] returnBuffer = new byte[lenBuf1 + lenBuf2];

        System.arraycopy(buf1, 0, returnBuffer, 0, lenBuf1);
        System.arraycopy(buf2, 0, returnBuffer, lenBuf1, lenBuf2);
        return returnBuffer;
    }

    /**
     * This method calculates a Block Check Character cumulating the input buffer bytes contents.
     * 
     * @param buffer input buffer to consider.
     * @param startIndex Start index of the buffer to consider.
     * @param len Length of the buffer to consider.
     * @return Returns the calculated BCC.
     */
    public static byte calculateBcc(byte[] buffer, int startIndex, int len) {
        int calculatedBcc = 0;
        byte calculatedBccResult = 0;
        int i;

        // The loop bound is len itself, not startIndex + len, so len acts as an end index. For
        // example, startIndex 1 and len 4 sums bytes 1 to 3. Bytes are added as signed values.
        for (i = startIndex; i < len; i++) {
            calculatedBcc += buffer[i];
        }

        // Keeps the low 7 bits. For example, a sum of 0x1C5 gives 0x45.
        calculatedBcc &= 0x7F;
        calculatedBccResult = (byte) calculatedBcc;
        return calculatedBccResult;
    }

    public static String composeTargetString(char moduleId) {
        // Repeats the module id four times; for example, 'A' gives "AAAA".
        return String.format("%1$c%1$c%1$c%1$c", moduleId);
    }

    /**
     * Return the ISO 4217 String Currency Code corresponding to the Banknote Id (first 2
     * characters)
     *
     * @param banknoteId 4 chars Banknote Id
     * @return ISO 4217 String Currency Code (EUR, USD, etc)
     */
    public static String getBanknoteCurrency(String banknoteId) {
        if ((banknoteId == null) || (banknoteId.length() < 2)) {
            throw new IllegalArgumentException("Banknote id not set or not valid: " + banknoteId);
        }

        // The first two characters select the currency code.
        return IsoCurrencyCode.getEnumForValue(banknoteId.substring(0, 2)).toString();
    }

    /**
     * Return the corresponding Banknote Value (3rd char of Banknote Id parameter corresponds to
     * BanknoteValueCode)
     * 
     * @param banknoteId 4 chars Banknote Id
     * @return The Banknote Value (example. 20, 50 ect...)
     */
    public static int getBanknoteValue(String banknoteId) {
        if ((banknoteId == null) || (banknoteId.length() < 3)) {
            // Throws IllegalStateException here, while getBanknoteCurrency throws
            // IllegalArgumentException for the same fault.
            throw new IllegalStateException("Banknote id not set or not valid: " + banknoteId);
        }

        // The third character selects the value code. valueOf throws IllegalArgumentException when
        // no constant matches.
        return BanknoteValueCode.valueOf(banknoteId.substring(2, 3)).getValue();
    }

    /**
     * Check if HwModule is present into HwModules List
     *
     * @param modules List of HwModules
     * @param id Module Id
     * @return True if Module is present into HwModule List
     */
    public static boolean isModulePresent(List<HwModule> modules, HwModuleTypeId id) {
        boolean present = false;
        // Relies on HwModule.equals to match by type id. A null list gives false.
        HwModule module = new HwModule(id);
        if (modules != null) {
            present = modules.contains(module);
        }
        return present;
    }

    /**
     * Get the ID char for the specified cassette number
     *
     * @param n Cassette Number
     * @return Cassette ID Char, equivalent to ASCII 'A' (65) + (n-1)
     */
    public static char getCassetteIdByNumber(int n) {
        if (n < 1) {
            throw new IllegalArgumentException("Cassette number must be greater than 0");
        }
        // 1 maps to 'A' and 3 to 'C'. There is no upper bound, so 27 maps to '['.
        return (char) ('A' + (n - 1));
    }

    /**
     * Is the banknote id in "is nation" mode ?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Returns true if the banknote id is in multi denomination mode
     */
    public static boolean isNation(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        // Gives the same result as isMultiDenominationMode.
        return isMultiDenominationMode(banknoteId);
    }

    /**
     * Is the banknote id in "is unfit" mode ?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Returns true if the current mode is "--", "*-" or "##"
     */
    public static boolean isUnfitMode(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        // Matches anywhere in the id, so "--" in positions 2 and 3 also counts.
        return banknoteId.contains("--") || banknoteId.contains("*-") || banknoteId.contains("##");
    }

    /**
     * Is the banknote suspect mode ?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Reuturns true if the current mode is "??"
     */
    public static boolean isSuspectAndNotAuthenticatedMode(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        return banknoteId.contains("??");
    }

    /**
     * Is the banknote id in "is overflow" mode ?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Reuturns true if the current mode is "++"
     */
    public static boolean isOverflowMode(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        return banknoteId.contains("++");
    }

    /**
     * Is the banknote id in "multi denomination mode"?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Returns true if the current mode is unfit, "++", "**" or "??"
     */
    public static boolean isMultiDenominationMode(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        // Any unfit marker makes this true, as do "++", "**" and "??".
        return isUnfitMode(banknoteId)
                || banknoteId.contains("++")
                || banknoteId.contains("**")
                || banknoteId.contains("??");
    }

    /**
     * Is the banknote id in "multi currency" mode?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return Returns true if the current mode is "####" or "****"
     */
    public static boolean isMultiCurrencyMode(String banknoteId) {
        if (!isValidBanknoteId(banknoteId)) {
            throw new IllegalArgumentException(BANKNOTEID + banknoteId + INVALID);
        }
        return banknoteId.contains("####") || banknoteId.contains("****");
    }
    
    /**
     * Is the banknote id valid?
     * 
     * @param banknoteId 4 chars banknote ID
     * @return true if the banknoteId banknote is valid, false otherwise.
     */
    public static boolean isValidBanknoteId(String banknoteId) {
        // Only the length is checked, not the characters.
        return (banknoteId != null) && (banknoteId.length() == 4);
    }

    /**
     * Trim the answer data to get only a data packet
     *
     * @param dataResponse Data recevied from counter
     * @return Trimmed data
     */
    public static byte[] trimByteArray(byte[] dataResponse) {
        int endOfArray = 0;
        // Look for char EOT preceded by char ETX
        for (int index = dataResponse.length - 1; index > 1; index--) {
            byte eotByte = Array.getByte(dataResponse, index);
            byte etxByte = Array.getByte(dataResponse, index - 2);
            if ((eotByte == EOT) && (etxByte == ETX)) {
                endOfArray = index;
                break;            }
        }
        // If no ETX and EOT pair is found, the whole array is kept. An empty array gives
        // endOfArray -1, so the copy has length 0.
        if (endOfArray == 0) {
            endOfArray = dataResponse.length -1;
        }
        // The copy keeps everything up to and including the EOT, so any bytes after it are
        // dropped.
        return Arrays.copyOf(dataResponse, endOfArray + 1);
    }
}
