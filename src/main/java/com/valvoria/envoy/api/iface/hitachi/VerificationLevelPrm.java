package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Verification level parameter, which allows to assign different values for
 * deposit, dispense, and cash count
 */

public class VerificationLevelPrm extends APIObject implements Serializable {

    /**
     * Keys accepted by verifyParameters; getVerificationLevelMap returns them exactly as the
     * caller supplied them.
     */
    private static final String DEPOSIT = "Deposit";
    private static final String DISPENSE = "Dispense";
    private static final String CASH_COUNT = "Cash Count";
    /**
     * Level that the three getters return when a key is absent or its value is an empty string.
     */
    private static final String NOMINAL = "Nominal";

    private Map<String, String> verificationLevelMap;

    public VerificationLevelPrm(Map<String, String> verificationLevelMap) {

        // verifyParameters either throws or returns true, so the map is always stored when
        // construction succeeds.
        if (verifyParameters(verificationLevelMap)) {
            this.verificationLevelMap = verificationLevelMap;
        }

    }

    /**
     * @return a Map of verification levels.
     * E.g.: {[Deposit,Strict], [Dispense,Default], [Cash Count,Nominal]}
     * Verification levels can be Default, Nominal, Strict.
     */
    public Map<String, String> getVerificationLevelMap() {
        return verificationLevelMap;
    }

    /**
     * @return the specific verification level associated with the Deposit verification type,
     * if a non-empty level was set; Nominal otherwise.
     */
    public String getDepositLevel() {
        // A missing key and an empty value are treated alike and both give Nominal.
        return ((verificationLevelMap.get(DEPOSIT) == null) || (verificationLevelMap.get(DEPOSIT).isEmpty())) ?
                NOMINAL :
                verificationLevelMap.get(DEPOSIT);
    }

    /**
     * @return the specific verification level associated with the Dispense verification type,
     * if a non-empty level was set; Nominal otherwise.
     */
    public String getDispenseLevel() {
        return ((verificationLevelMap.get(DISPENSE) == null) || (verificationLevelMap.get(DISPENSE).isEmpty())) ?
                NOMINAL :
                verificationLevelMap.get(DISPENSE);
    }

    /**
     * @return the specific verification level associated with the Cash Count verification type,
     * if a non-empty level was set; Nominal otherwise.
     */
    public String getCashCountLevel() {
        return ((verificationLevelMap.get(CASH_COUNT) == null) || (verificationLevelMap.get(CASH_COUNT).isEmpty())) ?
                NOMINAL :
                verificationLevelMap.get(CASH_COUNT);
    }

    /**
     * Throws APICommandException with BADPARAMETER on a null map, an unknown key or an unknown
     * non-empty level. Key and level matching is case-sensitive, so "deposit" is rejected.
     */
    private boolean verifyParameters(Map<String, String> map) {
        if (map == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Verification Level parameter is null.");
        }
        for (String key : map.keySet()) {
            if (Stream.of(DEPOSIT, DISPENSE, CASH_COUNT).noneMatch(key::equals)) {
                throw new APICommandException(EnvoyError.BADPARAMETER,
                        "Valid verification types are Deposit, Cash Count, and Dispense. Actual value is " + key);
            }
        }
        for (String verificationLevel : map.values()) {
            // An empty level is accepted here and is later read as Nominal by the getters.
            if ((!verificationLevel.isEmpty()) &&
                    (Stream.of("Default", "Nominal", "Strict").noneMatch(verificationLevel::equals))) {
                throw new APICommandException(EnvoyError.BADPARAMETER,
                        "Valid verification levels are Default, Nominal, and Strict. Actual value is " + verificationLevel);
            }
        }
        return true;
    }

}
