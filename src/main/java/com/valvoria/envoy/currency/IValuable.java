/*
 * Serializable base contract that ICoin and INote extend: a currency code plus a face value.
 */
package com.valvoria.envoy.currency;

import com.valvoria.envoy.api.currency.CurrencyCode;

import java.io.Serializable;

public interface IValuable extends Serializable {
  CurrencyCode getCurrencyCode();
  double getFaceValue();
}
