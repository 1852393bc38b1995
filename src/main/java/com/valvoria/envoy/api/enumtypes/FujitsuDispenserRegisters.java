package com.valvoria.envoy.api.enumtypes;

/**
  * This enum stores the location of each register in the FujitsuDispenser model device.
*/
public enum FujitsuDispenserRegisters {

  /**
   * Each value is a byte offset into the device's register data. Keep all values within 0..255,
   * because toInt() keeps only the low byte.
   */
  ERRCODE(6),
  VERSION(8),
  ERRREG1(12),
  SENREG1(15),
  CASREG1(21),
  POM_REG(25),
  BILLLN1(26),
  BILLTH1(34),
  CDELTA1(38),
  DATEINF(42),
  VERSINF(48),
  ERRADDR(54),
  ERRREG2(60),
  SENREG2(63),
  CASREG2(69),
  BILLLN2(74),
  BILLTH2(82),
  CDELTA2(86);

  private int loc;

  FujitsuDispenserRegisters(int loc) {
    this.loc = loc;
  }

  /**
   * The mask has no effect on the current values, since all are below 256. A value of 256 or more
   * would wrap silently, for example 256 would become 0.
   */
  public int toInt() {
    return (loc & 0xFF);
  }
}
