package com.valvoria.envoy.api.currency;

/**
 * A static util class for holding processing delegate logic
 * having to do with bill dimensions.
 */
public final class CurrencyDimensions {

    /**
     * Get the long edge length of the bill provided.
     *
     * @param denom The bill whose long edge is to be measured.
     * @return The long edge length of the bill.
     */
    public static byte getLongEdge(Denomination denom) {
        // Throws if the denomination's currency has no details, or the currency's own error if the
        // denomination is not a bill.
        return (byte) denom.getCurCode().getCurrency().getLongEdgeLength(denom);
    }

    /**
     * Get the long edge length of the bill provided.
     *
     * @param currencyCode the currency code of the bill whose long edge is to be measured
     * @param value The value of the bill whose long edge is to be measured.
     * @return The long edge length of the bill.
     */
    public static byte getLongEdge(CurrencyCode currencyCode, int value) {
        return (byte) currencyCode.getCurrency().getLongEdgeLength(currencyCode.denom(MoneyType.BILL, value));
    }

    /**
     * Get the short edge length of the bill provided.
     *
     * @param denom The bill whose short edge is to be measured.
     * @return The short edge length of the bill.
     */
    public static byte getShortEdge(Denomination denom) {
        return (byte) denom.getCurCode().getCurrency().getShortEdgeLength(denom);
    }

    /**
     * Get the short edge length of the bill provided.
     *
     * @param currencyCode the currency code of the bill whose short edge is to be measured
     * @param value The value of the bill whose short edge is to be measured.
     * @return The short edge length of the bill.
     */
    public static byte getShortEdge(CurrencyCode currencyCode, int value) {
        return (byte) currencyCode.getCurrency().getShortEdgeLength(currencyCode.denom(MoneyType.BILL, value));
    }

    /**
     * Get the thickness of the bill provided.
     *
     * @param denom The bill whose thickness is to be measured.
     * @return The thickness of the bill.
     */
    public static byte getThickness(Denomination denom) {
        return (byte) denom.getCurCode().getCurrency().getThickness(denom);
    }
    /**
     * Get the thickness of the bill provided.
     *
     * @param currencyCode the currency code of the bill whose thickness is to be measured
     * @param value The value of the bill whose thickness is to be measured.
     * @return The thickness of the bill.
     */
    public static byte getThickness(CurrencyCode currencyCode, int value) {
        return (byte) currencyCode.getCurrency().getThickness(currencyCode.denom(MoneyType.BILL, value));
    }

}
