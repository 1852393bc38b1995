/*
 * Single-choice parameter for picking EUR, GBP or USD. The selection is stored as a CurrencyCode
 * and exchanged with the UI as an index into the fixed option list built in the constructor.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;

import java.util.LinkedList;
import java.util.List;

public class CurrencyCodeParameter implements SingleChoiceDeviceActionParameter {

  private CurrencyCode currencyCode;
  private List<String> currencyCodes;
  private int size = 120;

  CurrencyCodeParameter() {
    this.currencyCodes = new LinkedList<String>();
    this.currencyCodes.add(CurrencyCode.EUR.toString());
    this.currencyCodes.add(CurrencyCode.GBP.toString());
    this.currencyCodes.add(CurrencyCode.USD.toString());
  }

  @Override
  public List<String> getOptionNames() {
    return this.currencyCodes;
  }

  @Override
  public String getName() {
    return "Select Currency Code";
  }

  @Override
  public String getInformation() {
    return null;
  }

  @Override
  public Integer getValue() {
    // Returns -1 when nothing is selected, for example after reset(). Otherwise returns the
    // selection's position, so USD gives 2.
    int index = -1;
    if (this.currencyCode != null) {
      index = this.currencyCodes.indexOf(this.currencyCode.toString());
    }
    return index;
  }

  @Override
  public void onValueChanged(Integer updatedValue) {
    if (updatedValue != null) {
      // The index maps back through the option names, so 0 selects EUR. An index outside 0 to 2
      // throws IndexOutOfBoundsException. A null value keeps the current selection.
      this.currencyCode = CurrencyCode.valueOf(this.currencyCodes.get(updatedValue));
    }
  }

  @Override
  public void reset() {
    // Clears the selection, so getValue returns -1 and getCurrencyCode returns null.
    this.currencyCode = null;
  }

  /**
   * Null until a value has been chosen through onValueChanged.
   */
  CurrencyCode getCurrencyCode() {
    return this.currencyCode;
  }

  @Override
  public int getSize() {
    return this.size;
  }

  @Override
  public void setSize(int size) {
    this.size = size;
  }
}
