package com.valvoria.envoy.cm18.responses;

import com.valvoria.envoy.api.iface.APIObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One denomination of a configuration reply: banknote id, series (data version) number, height in
 * mm, enabled flag and the per-cassette assignment flags keyed by cassette letter.
 */
public class DenomConfig extends APIObject {

  private String denominationId;
  private String seriesNumber;
  private int height;
  private boolean enabled;
  private final HashMap<Character, Boolean> cassetteAssignment = new HashMap<>();

  public String getDenominationId() {
    return denominationId;
  }

  public void setDenominationId(String denominationId) {
    this.denominationId = denominationId;
  }

  public String getSeriesNumber() {
    return seriesNumber;
  }

  public void setSeriesNumber(String seriesNumber) {
    this.seriesNumber = seriesNumber;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * The live map, never null; callers fill it in place.
   */
  public Map<Character, Boolean> getCassetteAssignment() {
    return cassetteAssignment;
  }
}
