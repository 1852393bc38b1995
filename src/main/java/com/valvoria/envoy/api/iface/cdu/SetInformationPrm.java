/*
 * Collects four string settings: a command flag, a one-character country, a cassette count and a
 * CDU type, each validated before it is stored. The four-argument constructor checks them in that
 * order and throws BADPARAMETER on the first failure, so an instance built that way has all four
 * set. The deprecated map constructor takes the same settings from named keys and checks only the
 * map size and the cassette count. It also keeps the map itself for getInputParameters.
 */
package com.valvoria.envoy.api.iface.cdu;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.HashMap;

public class SetInformationPrm extends APIObject implements Serializable {

    /**
     * Map keys read by the map constructor; the other two keys, Command Flag and Country, are
     * written inline.
     */
    private static final String CDU_TYPE = "CDU Type";
    private static final String NUMBER_OF_CASSETTES = "Number of Cassettes";

    /**
     * Set only by the map constructor; the four-argument constructor leaves it null.
     */
    private HashMap<String, String> parameters;
    private String commandFlag;
    private String country;
    private String numberOfCassettes;
    private String cduType;

    public SetInformationPrm (String commandFlag, String country, String numberOfCassettes, String cduType) {
        if(validateCommandFlag(commandFlag)) {
            this.commandFlag = commandFlag;
        }

        if(validateCountry(country)) {
            this.country = country;
        }

        if(validateNumberOfCassettes(numberOfCassettes)) {
            this.numberOfCassettes = numberOfCassettes;
        }

        if(validateCduType(cduType)) {
            this.cduType = cduType;
        }
    }

    @Deprecated
    public SetInformationPrm(HashMap<String, String> parameters) {
        if(verifyParameters(parameters)) {
            this.parameters = parameters;
            if (parameters != null && !parameters.isEmpty()) {
                // An absent key leaves its field null, and unknown keys are ignored, although they
                // still count toward the size limit of four.
                if (parameters.containsKey("Command Flag")) {
                    commandFlag = parameters.get("Command Flag");
                }

                if (parameters.containsKey("Country")) {
                    country = parameters.get("Country");
                }

                if (parameters.containsKey(CDU_TYPE)) {
                    cduType = parameters.get(CDU_TYPE);
                }

                if (parameters.containsKey(NUMBER_OF_CASSETTES)) {
                    numberOfCassettes = parameters.get(NUMBER_OF_CASSETTES);
                }
            }
        }
    }
    
    @Deprecated
    public HashMap<String, String> getInputParameters() {
        return new HashMap<>(parameters);
    }

    private boolean validateCommandFlag(String commandFlag) {
        if ((commandFlag == null || commandFlag.isEmpty())) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Command Flag cannot be empty or null.");
        }

        return true;
    }

    /**
     * Accepts exactly one character; null, empty and longer strings all throw.
     */
    private boolean validateCountry(String country) {
        if ((country == null || country.isEmpty())) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Country cannot be empty or null.");
        } else if (country.length() > 1) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Country cannot be longer than one character.");
        }

        return true;
    }

    /**
     * Rejects zero and values above six. A null or non-numeric string makes parseInt throw
     * NumberFormatException, which is rethrown as BADPARAMETER; e.g. "4" passes while "7" and
     * "four" fail.
     */
    private boolean validateNumberOfCassettes(String numberOfCassettes) {
        try {
            int type = Integer.parseInt(numberOfCassettes);
            if (type == 0) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Number of cassettes cannot be zero.");
            } else if (type > 6) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Number of cassettes cannot exceed six.");
            }
        } catch (NumberFormatException e) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Number Format Exception when converting " + numberOfCassettes + " to an int.");
        }

        return true;
    }

    /**
     * Accepts 0 to 6 inclusive, and parse failures, including null, become BADPARAMETER.
     */
    private boolean validateCduType(String cduType) {
        try {
            int type = Integer.parseInt(cduType);
            if (type < 0) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "CDU type must be greater than zero.");
            } else if (type > 6) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Number of cassettes cannot exceed six.");
            }
        } catch (NumberFormatException e) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Number Format Exception when converting " + cduType + " to an int.");
        }

        return true;
    }

    /**
     * On this path the cassette count must be 1 to 4. A missing key reaches parseInt as null and
     * throws NumberFormatException, which is reported with the same message. The flag, country and
     * type values are stored without checks.
     */
    private boolean verifyParameters(HashMap<String, String> list) {
        if (list == null || list.isEmpty()) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Information parameter list is null.");
        }

        if (list.size() > 4) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Information parameter list size must be less than or equal to 4.  " +
                    "Actual size is " + list.size());
        }

        try {
            int cassetteCount = Integer.parseInt(list.get(NUMBER_OF_CASSETTES));
            if (cassetteCount < 1 || cassetteCount > 4) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "The number of cassettes must be at least 1 and at most 4.  " +
                        "Actual size is " + cassetteCount);
            }
        } catch (NumberFormatException e) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "The number of cassettes must be at least 1 and at most 4.");
        }

        return true;
    }

    public String getCommandFlag() {
        return commandFlag;
    }

    public String getCountry() {
        return country;
    }

    public String getNumberOfCassettes() {
        return numberOfCassettes;
    }

    public String getCduType() {
        return cduType;
    }
}
