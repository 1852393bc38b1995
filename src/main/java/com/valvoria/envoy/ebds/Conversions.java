/*
 * Turns an EBDS extended-note report into a bill Denomination of the reported currency, returning
 * null whenever the note, its value or its ISO code is absent.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.ebds.protocol.ExtendedNote;
import com.valvoria.envoy.ebds.protocol.NoteValue;

public class Conversions {
  static Denomination fromNoteValue(NoteValue noteValue) {
    Denomination converted = null;
    
    if (noteValue != null) {
      String isoCode = noteValue.getIsoCode();
      if(isoCode != null) {
        CurrencyCode currencyCode = CurrencyCode.valueOf(isoCode);
        int exponentSign = noteValue.isNegativeExponent() ? -1 : 1;
        int exponent     = noteValue.getExponent() * exponentSign;
        // Face value is the base value times ten to the signed exponent, truncated to int: base 5
        // with exponent 1 gives 50, while base 5 with a negative exponent of 2 gives 0.05, which
        // truncates to 0.
        int faceValue    = (int)(noteValue.getBaseValue() * Math.pow(10.0, exponent));

        converted = currencyCode.denom(MoneyType.BILL, faceValue);
      }
    }
    return converted;
  }

  public static Denomination fromExtendedNote(ExtendedNote extendedNote) {
    Denomination converted = null;
    
    if(extendedNote != null) {
      converted = fromNoteValue(extendedNote.getNoteValue());
    }
    return converted;
  }
}
