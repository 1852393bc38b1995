/*
 * Declares the GSR50 input states as private boolean flags grouped by sensor block, plus a raw
 * fpga byte array. The class assigns none of them, so by Java defaults each flag holds false and
 * fpga holds null.
 */
package com.valvoria.envoy.api.iface;

/**
 * Data returned from the GSR50 when the IO data is requested.
 */

public class GSR50IOData extends APIObject {
  
  //SENSOR Block 1 : Bill Data
  private boolean topn2;
  /**
   * Suffixes 1 to 3 repeat the same three flags per position (msetr, rrht and rfht), and the same
   * numbering runs through the later blocks.
   */
  private boolean topn1;
  private boolean msetr1;
  private boolean rrht1;
  private boolean rfht1;
  private boolean msetr2;
  private boolean rrht2;
  private boolean rfht2;
  private boolean msetr3;
  private boolean rrht3;
  private boolean rfht3;

  //SENSOR Block 2 : Cassette Data
  private boolean msetl1;
  private boolean cnend1;
  private boolean cset1;
  private boolean msetl2;
  private boolean cnend2;
  private boolean cset2;
  private boolean msetc1;
  private boolean bnend1;
  private boolean bful1;
  private boolean bnful1;
  private boolean bpush1;
  private boolean bht1;
  private boolean msetc2;
  private boolean bnend2;
  private boolean bful2;
  private boolean bnful2;
  private boolean bpush2;
  private boolean bht2;
  private boolean msete2;
  private boolean msete1;
  
  //SENSOR Block 3 : Transport
  private boolean msetl3;
  /**
   * Block 3 reuses the cassette flag names of block 2 with suffix 3.
   */
  private boolean cnend3;
  private boolean cset3;
  private boolean msetc3;
  private boolean bnend3;
  private boolean bful3;
  private boolean bnful3;
  private boolean bpush3;
  private boolean bht3;

  //SENSOR Block 4 : OPTICAL SENSOR INPUT DATA Block 4-1 : Bill data
  private boolean tpic;
  /**
   * Many names here and below, such as tpic, tout1, tin1, rtg1 and cend1, match fields of
   * GSR50MaintenanceReq, whose comments describe them as detection timeouts and clock delays.
   */
  private boolean tout2;
  private boolean tout1;
  private boolean tin3;
  private boolean tin2;
  private boolean tin1;
  private boolean tnck;
  private boolean ttag;
  private boolean rrend1;
  private boolean rrin1;
  private boolean rfend1;
  private boolean rfin1;
  private boolean rnck1;
  private boolean rtg1;
  private boolean rrend2;
  private boolean rrin2;
  private boolean rfend2;
  private boolean rfin2;
  private boolean rnck2;
  private boolean rtg2;
  private boolean rrend3;
  private boolean rrin3;
  private boolean rfend3;
  private boolean rfin3;
  private boolean rnck3;
  private boolean rtg3;
  
  //Block 4-2 : Cassette data in cassette 1
  private boolean cend1;
  private boolean cpic1;
  private boolean cin1;
  private boolean cend2;
  private boolean cpic2;
  private boolean cin2;
  private boolean bclr1;
  private boolean bin1;
  private boolean btg1;
  private boolean bclr2;
  private boolean bin2;
  private boolean btg2;
  private boolean ebin2;
  private boolean ein2;
  private boolean ebin1;
  private boolean ein1;
  
  //Block 4-3 : Cassette data in cassette 2
  private boolean cend3;
  private boolean cpic3;
  private boolean cin3;
  private boolean bclr3;
  private boolean bin3;
  private boolean btg3;

  private byte[] fpga;
}
