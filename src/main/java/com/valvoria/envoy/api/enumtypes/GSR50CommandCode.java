/*
 * Lists the two-letter commands of a GSR50 unit, each with its numeric code and a short
 * description. Each code packs the two ASCII characters of the constant's name, high byte first,
 * for example RT is 0x52 ('R') and 0x54 ('T').
 */
package com.valvoria.envoy.api.enumtypes;

public enum GSR50CommandCode {
  RT(0x5254, "Software reset"),
  HT(0x4854, "Halt (abort) command"),
  ST(0x5354, "Read status of unit"),
  NS(0x4E53, "Read status of unit"),
  LD(0x4c44, "Load program"),
  LE(0x4c45, "End to load program"),
  FK(0x464B, "Set Fixed key"),
  EK(0x454b, "Set encryption key"),
  ID(0x4944, "Read identification of unit"),
  FP(0x4650, "Set fixed parameter"),
  CR(0x4352, "Correct counter of note"),
  MI(0x4D49, "Module ID number set"),
  SS(0x5353, "SCO ID set"),
  SI(0x5349, "Read statistics information"),
  IC(0x4943, "Clear statistics information"),
  MW(0x4D57, "Module information write"),
  SB(0x5342, "Read BV information"),
  SG(0x5347, "Read signature of note"),
  SN(0x534E, "Read serial number of note"),
  PN(0x504E, "Read picture of notes"),
  PI(0x5049, "Read picture of cheque"),
  LG(0x4c47, "Read log data"),
  SY(0x5359, "Power off"),
  MR(0x4D52, "Mechanical reset"),
  JR(0x4A52, "Jam clear"),
  RJ(0x524A, "Capture / Reject"),
  TO(0x544F, "Present"),
  IV(0x4956, "Accept"),
  DP(0x4450, "Deposit"),
  BK(0x424B, "Back accepted notes"),
  CL(0x434c, "Collect data of note"),
  WC(0x5743, "Dispense"),
  S1(0x5331, "Replenish notes from cassette"),
  RS(0x5253, "Remote RAS"),
  DB(0x4442, "Debug (Prohibition of use)"),
  PS(0x5053, "Power Save Control"),
  W1(0x5731, "Withdraw notes to Cash box");

  /**
   * When adding a constant, keep this value equal to the name's two ASCII bytes, as in W1, which
   * is 0x57 ('W') and 0x31 ('1').
   */
  private int code;
  private String description;

  GSR50CommandCode(int code, String description) {
    this.code = code;
    this.description = description;
  }

  /**
   * Both getters are package-private, so only code in this package can read the code or
   * description. No reverse lookup from an int exists here.
   */
  int getCode() {
    return code;
  }

  /**
   * ST and NS share the same text, so the description does not identify a command on its own.
   */
  String getDescription() {
    return description;
  }

}
