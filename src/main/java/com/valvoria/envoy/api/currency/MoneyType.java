package com.valvoria.envoy.api.currency;

/**
 * A type of Media
 */
public enum MoneyType {
    BILL,
    COIN,
    NONCASH
}
