package com.valvoria.envoy.api.enumtypes;

/**
  * This enum stores the location of each register in the FujitsuRecycler model device.
*/
public enum FujitsuRecyclerAddresses {
  /**
   * These are byte offsets into recycler response data. They are not in ascending order, and
   * several exceed 255, for example IDNUMSTART at 560. getValue() returns them unmasked.
   */
  FUNCHIG(2),
  FUNCLOW(3),
  ENDCODE(12),
  RSPERRORCODE(16),
  ERRCODE(18),
  VERSINF0(88),
  VERSINF1(247),
  ERRRCAT(24),
  NECASS1(34),
  NECASS2(35),
  NECASS3(32),
  IDNUMSTART(560),
  IDNUMLENGTH(792),
  // Used for EndInfo
  ENDINFOENDCODE(12),
  ENDINFOERRORCODE(16),
  ENDINFOERRORCAT(20);




  private int address;

  FujitsuRecyclerAddresses(int address) {
    this.address = address;
  }

  public int getValue(){
    return address;
  }
}
