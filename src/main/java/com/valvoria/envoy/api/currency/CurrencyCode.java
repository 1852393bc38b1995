/*
 * Maps three-letter currency codes to the Currency singletons that hold their denominations and
 * bill measurements. getCurrencyInstance is the single lookup: a switch that fetches the singleton
 * for the codes it lists and yields null for the rest. getCurrency turns that null into an
 * exception, and both denom methods route through getCurrency. getSupported and isSupported scan
 * all constants through the same lookup, so adding a currency needs both a constant and a case in
 * the switch.
 */
package com.valvoria.envoy.api.currency;

import com.valvoria.envoy.currency.aud.AustralianDollar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Collectors;

/**
 * Currency code enum. Used as an alternative to passing in raw strings for the 3-letter currency
 * code.
 *
 */
public enum CurrencyCode {

    /**
     * Declaration order fixes values(), so it sets the order of the list from getSupported. Most
     * constants have no case in getCurrencyInstance and count as unsupported.
     */
    ACD, AED, AKK, ARC, ARS,
    ATS, AUD, BEF, BGN, BHD,
    BND, BRL, BYB, CAD, CEU,
    CHF, CLP, COP, CPP, CRC,
    CUS, CYP, CZK, DEM, DKK,
    EEK, EGP, EIP, ESP, ETB,
    EUR, FIM, FOK, FRF, GBP,
    GHS, GGP, GRD, GYD, HKD,
    HRK, HUF, IDR, ILS, IMP,
    INR, IQD, IRR, ISK, ITL,
    JEP, JOD, JPY, KES, KYD,
    KPW, KRW, KWD, LAK, LBP,
    LKR, LTL, LUF, LVL, MAD,
    MOP, MRO, MTL, MYR, MXN,
    NGN, NLG, NOK, NZD, OMR,
    PEN, PHP, PKR, PLN, PTE,
    QAR, CNY, RON, RUB, SAR,
    SEK, SGD, SIT, SKK, SYP,
    THB, TND, TRL, TWD, UAH,
    USD, VEB, VND, ZAR, ZMK;

    public Currency getCurrency() {
        Currency currency = getCurrencyInstance(this);
        // Codes without a case in the switch, such as ACD, arrive here as null and fail at once
        // instead of handing null to the caller.
        if (currency == null) {
            throw new IllegalStateException("The currency details are not available for this code.");
        }
        return currency;
    }

    /**
     * Delegates to {@link Currency#denom(MoneyType, int)}.
     */
    public Denomination denom(MoneyType mte, int val){
        // Throws IllegalStateException for an unsupported code before the Currency is asked for
        // anything.
        return getCurrency().denom(mte, val);
    }

    /** Delegates to {@link Currency#denom(String)}. */
    public Denomination denom(String denomStr) {
        return getCurrency().denom(denomStr);
    }

    /**
     * Finds the <code>Currency</code> instance associated with the provided currency code.
     *
     * @param currencyCode The code of the currency to find.
     * @return The <code>Currency</code> for the requested currency code;
     *         null if it wasn't found.
     */
    private static Currency getCurrencyInstance(CurrencyCode currencyCode){
        Currency currency = null;

        // A null code skips the switch, which would otherwise throw NullPointerException on the
        // enum, and falls through to return null.
        if (currencyCode != null) {
            // Each case calls getInstance on its currency class, so the first lookup of a code
            // builds that singleton.
            switch (currencyCode) {
                case CAD:
                    currency = CADCurrency.getInstance();
                    break;
                case EUR:
                    currency = EURCurrency.getInstance();
                    break;
                case GBP:
                    currency = GBPCurrency.getInstance();
                    break;
                case MXN:
                    currency = MXNCurrency.getInstance();
                    break;
                case PLN:
                    currency = PLNCurrency.getInstance();
                    break;
                case USD:
                    currency = USDCurrency.getInstance();
                    break;
                case COP:
                    currency = COPCurrency.getInstance();
                    break;
                case CUS:
                    currency = CUSCurrency.getInstance();
                    break;
                case CEU:
                    currency = CEUCurrency.getInstance();
                    break;
                case ARC:
                    currency = ARCCurrency.getInstance();
                    break;
                case ZAR:
                    currency = ZARCurrency.getInstance();
                    break;
                case BRL:
                    currency = BRLCurrency.getInstance();
                    break;
                case RUB:
                    currency = RUBCurrency.getInstance();
                    break;
                case INR:
                    currency = INRCurrency.getInstance();
                    break;
                case AUD:
                    currency = AustralianDollar.getInstance();
                    break;
                case CZK:
                    currency = CZKCurrency.getInstance();
                    break;
                case ARS:
                    currency = ARSCurrency.getInstance();
                    break;
                case CHF:
                    currency = CHFCurrency.getInstance();
                    break;
                // Every constant not listed above ends here, leaving currency null.
                default:
                    break;
            }
        }
        return currency;
    }

    /**
     * Returns the <code>Currency</code>s supported by the API.
     *
     * @return A list of supported <code>Currency</code>, one instance for each
     * supported currency.
     */
    public static ArrayList<Currency> getSupported() {
        // Each code is looked up twice, once in the filter and again in the map. With the 18 cases
        // in the switch the list holds 18 entries, led by ARC, ARS and AUD in declaration order.
        // Calling this builds every supported singleton.
        return new ArrayList<>(
                Arrays.stream(CurrencyCode.values())
                        .filter(currencyCode -> getCurrencyInstance(currencyCode) != null)
                        .map(CurrencyCode::getCurrencyInstance)
                        .collect(Collectors.toList()));
    }

    public static boolean isSupported(String isoCode) {
        // Matches the constant name exactly and case-sensitively, so "usd" or "US" gives false, as
        // do null and a code with no switch case. "USD" gives true.
        return isoCode != null && Arrays.stream(CurrencyCode.values())
                .filter(currencyCode -> currencyCode.toString().equals(isoCode))
                .anyMatch(currencyCode -> getCurrencyInstance(currencyCode) != null);
    }
}
