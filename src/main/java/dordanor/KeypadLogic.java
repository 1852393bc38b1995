package dordanor;

/**
 * <p>KeypadLogic</p> 
 * 
 * This class is a major part of the Transaction Record kiosk. It has
 * multiple uses in the software, all of which can be described
 * as "input handling".
 * These keypad inputs are as follows:
 * 
 * <li> Customer Id (CD)
 * <li> Phone number
 * <li> Verification Code
 * <li> SSN
 * 
 * This class will build and format the strings that are entered by
 * the user either via physical keypad or by on screen keypad and 
 * can mask the digits of such a string.
 */
public class KeypadLogic {

    // <editor-fold desc="Private Variables">
    private StringBuilder phoneNumberBuilder = new StringBuilder("");
    private StringBuilder codeBuilder = new StringBuilder("");
    private StringBuilder ssnBuilder = new StringBuilder("");
    // </editor-fold>

    
    /**
     * 
     * This method is responsible for taking in an input digit,
     * as well as the current customer id, and formatting the 
     * new cust id for display
     * 
     * @param digit - the new digit to append to cust id
     * @param cdS - the current cust id from the custId label
     * @return the new formatted customer id
     */
    public String buildCD(String digit, String cdS) {
        StringBuilder cdSB = new StringBuilder(cdS);

        if(digit != null) {
            // Any input containing "DEL", in any case, counts as a delete.
            if(digit.toUpperCase().contains("DEL")) {
                if(cdSB.length() > 0) {
                    cdSB.deleteCharAt(cdSB.length() - 1);
                }
            } else {
                cdSB.append(digit);
            }
        }
        return cdSB.toString();
    }

     /**
     * 
     * This method is responsible for taking in an input digit,
     * as well as the current phone number, and formatting the 
     * new phone number
     * 
     * @param phoneDigit - the new digit to append to phone
     * @return the new formatted phone number
     */
    public String buildPhoneNumber(String phoneDigit) {
        // Caps input at 10 characters. Once full, only delete changes the value.
        if(phoneDigit.toUpperCase().contains("DEL") || phoneNumberBuilder.length() >= 10) {
            if(phoneDigit.toUpperCase().contains("DEL") && phoneNumberBuilder.length() > 0) {
                phoneNumberBuilder.deleteCharAt(phoneNumberBuilder.length() - 1);
            }
        } else {
            phoneNumberBuilder.append(phoneDigit);
        }
        String phoneString = phoneNumberBuilder.toString();
        if(phoneNumberBuilder.length() > 6) {
            // Example: "5551234567" becomes "(555) 123 - 4567", and "5551" becomes "(555) 1".
            phoneString = phoneString.replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1) $2 - $3");
        } else if(phoneNumberBuilder.length() > 3) {
            phoneString = phoneString.replaceFirst("(\\d{3})(\\d+)", "($1) $2");
        } else if(phoneNumberBuilder.length() <= 3) {
            // Fewer than 4 digits are wrapped in parentheses, and an empty value stays "".
            phoneString = phoneString.replaceFirst("(\\d+)", "($1)");
        }
        return phoneString;
    }

    /**
     * 
     * This method is responsible for taking in an input digit,
     * as well as the current verification number, and formatting 
     * the new verification number
     * 
     * @param codeDigit - the new digit to append to verification code
     * @return the new formatted verification code
     */
    public String buildVerificationCode(String codeDigit) {
        if(codeDigit.toUpperCase().contains("DEL") || codeBuilder.length() >= 10) {
            if(codeDigit.toUpperCase().contains("DEL") && codeBuilder.length() > 0) {
                codeBuilder.deleteCharAt(codeBuilder.length() - 1);
            }
        } else {
            codeBuilder.append(codeDigit);
        }
        String codeString = codeBuilder.toString();
        return codeString;
    }

    /**
     * 
     * This method is responsible for taking in an input digit,
     * as well as the current ssn, and formatting the new ssn
     * 
     * @param ssnDigit - the new digit to append to ssn
     * @return the new formatted ssn
     */
    public String buildSSN(String ssnDigit) {
        // Limit is 10 characters, more than the 9 of a formatted SSN.
        if(ssnDigit.toUpperCase().contains("DEL") || ssnBuilder.length() >= 10) {
            if(ssnDigit.toUpperCase().contains("DEL") && ssnBuilder.length() > 0) {
                ssnBuilder.deleteCharAt(ssnBuilder.length() - 1);
            }
        } else {
            ssnBuilder.append(ssnDigit);
        }
        String ssnString = ssnBuilder.toString();
        if(ssnBuilder.length() > 5) {
            // Example: "123456789" becomes "123-45-6789", and "1234" becomes "123-4".
            ssnString = ssnString.replaceFirst("(\\d{3})(\\d{2})(\\d+)", "$1-$2-$3");
        } else if(ssnBuilder.length() > 3) {
            ssnString = ssnString.replaceFirst("(\\d{3})(\\d+)", "$1-$2");
        } else if(ssnBuilder.length() <= 3) {
            ssnString = ssnString.replaceFirst("(\\d+)", "$1");
        }
        return ssnString;
    }

    /**
     * Replace all digits except the last character with a specific character in the string (for cust IDs, phone numbers, etc.)
     * @param subjectString - string that you want masked
     * @param mask - character that will replace the digits
     */
    public String maskString(String subjectString, char mask) {
        StringBuilder maskedString = new StringBuilder();
        char[] subjectArr = subjectString.toCharArray();
        if(subjectArr.length == 0) {
            return "";
        }
        // Only digits are masked, and the last character is always kept as is. Example: "(555) 1"
        // with '*' becomes "(***) 1".
        for(int i = 0; i < subjectArr.length - 1; i++) {
            char cChar = subjectArr[i];
            if(cChar >= '0' && cChar <= '9') {
                maskedString.append(mask);
            } else {
                maskedString.append(cChar);
            }
        }
        maskedString.append(subjectArr[subjectArr.length - 1]);
        return maskedString.toString();
    }

    //These getter methods are left undocumented as their function is obvious and self-explanatory
    public String getUnformattedPhoneNumber() {
        return phoneNumberBuilder.toString();
    }

    public String getUnformattedVerificationCode() {
        return codeBuilder.toString();
    }

    /*
     * Wipe the string caches
     */
    public void wipeCache() {
        // New builders replace the old ones, so earlier returned strings are unaffected.
        phoneNumberBuilder = new StringBuilder("");
        codeBuilder = new StringBuilder("");
        ssnBuilder = new StringBuilder("");
    }
    
}
