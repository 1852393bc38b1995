/*
 * Carries one configuration request made of a target character, an enabled flag and a denomination
 * string. The constructor sets all three, and the class only reads them afterwards.
 */
package com.valvoria.envoy.cashdrv.command.cm.parameter;

public class SetConfigParameter {
  private String denomination;
  private boolean enabled;
  private char target;

  public SetConfigParameter(char target, boolean enabled, String denomination) {
    this.target = target;
    this.enabled = enabled;
    this.denomination = denomination;
  }

  public String getDenomination() {
    return this.denomination;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public char getTarget() {
    return this.target;
  }
}
