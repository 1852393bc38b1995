/*
 * Decodes an auxiliary reply holding six lifetime counters, each spread over eight bytes whose
 * lower nibbles alone are kept. objectifyData walks the payload in fixed eight-byte steps from
 * offset 0. It hands each group to readLowerNibblesLong from AuxiliaryReply and stores the packed
 * 32-bit result through a package-private setter. The public getters then expose the stored
 * values.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorLifeTimeTotalsReply extends AuxiliaryReply {

  private int dataMapId;
  private int totalOperatingHours;
  private int totalMotorStarts;
  private int totalDocumentsReachingEscrowPosition;
  private int totalNotesRecognized;
  private int totalNotesValidated;

  /**
   * 53 is the 48 payload bytes read by objectifyData plus five.
   */
  @Override
  public int getFramedLength() {
    return 53;
  }

  int getDataMapId() {
    return this.dataMapId;
  }

  void setDataMapId(int dataMapId) {
    this.dataMapId = dataMapId;
  }

  public int getTotalOperatingHours() {
    return this.totalOperatingHours;
  }

  void setTotalOperatingHours(int totalOperatingHours) {
    this.totalOperatingHours = totalOperatingHours;
  }

  public int getTotalMotorStarts() {
    return this.totalMotorStarts;
  }

  void setTotalMotorStarts(int totalMotorStarts) {
    this.totalMotorStarts = totalMotorStarts;
  }

  public int getTotalDocumentsReachingEscrowPosition() {
    return this.totalDocumentsReachingEscrowPosition;
  }

  void setTotalDocumentsReachingEscrowPosition(int totalDocumentsReachingEscrowPosition) {
    this.totalDocumentsReachingEscrowPosition = totalDocumentsReachingEscrowPosition;
  }

  public int getTotalNotesRecognized() {
    return this.totalNotesRecognized;
  }

  void setTotalNotesRecognized(int totalNotesRecognized) {
    this.totalNotesRecognized = totalNotesRecognized;
  }

  public int getTotalNotesValidated() {
    return this.totalNotesValidated;
  }

  void setTotalNotesValidated(int totalNotesValidated) {
    this.totalNotesValidated = totalNotesValidated;
  }

  /**
   * Needs at least 48 bytes: a shorter array makes ByteBuffer.wrap throw
   * IndexOutOfBoundsException, and fields parsed before that point keep their new values. Example:
   * bytes 00 00 00 00 00 00 01 02 give 0x12, that is 18. A first nibble of 8 or more yields a
   * negative int.
   */
  @Override
  public void objectifyData(byte[] serialized) {
    // data map id
    this.setDataMapId(readLowerNibblesLong(serialized, 0));
    // total operating hours
    this.setTotalOperatingHours(readLowerNibblesLong(serialized, 8));
    // total motor starts
    this.setTotalMotorStarts(readLowerNibblesLong(serialized, 16));
    // total documents reaching escrow position
    this.setTotalDocumentsReachingEscrowPosition(readLowerNibblesLong(serialized, 24));
    // total notes recognized
    this.setTotalNotesRecognized(readLowerNibblesLong(serialized, 32));
    // total notes validated
    this.setTotalNotesValidated(readLowerNibblesLong(serialized, 40));
  }
}
