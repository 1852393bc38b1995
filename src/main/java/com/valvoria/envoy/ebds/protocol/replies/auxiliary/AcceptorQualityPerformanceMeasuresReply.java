/*
 * Decodes an auxiliary reply of fourteen note-handling counters, each taken from four bytes whose
 * lower nibbles pack into a 16-bit value. objectifyData steps through the payload four bytes at a
 * time from offset 0. It passes each group to readLowerNibblesInt from AuxiliaryReply and stores
 * the result through a package-private setter. The public getters return whatever the latest parse
 * stored.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorQualityPerformanceMeasuresReply extends AuxiliaryReply {

  /**
   * Like every counter here, it comes out in the range 0 to 65535 and is 0 on a new object. The
   * code applies no scaling, so the rate is kept exactly as the nibbles encode it.
   */
  private int last100NotesAcceptRate;
  private int motorStarts;
  private int docsStacked;
  private int docsEscrowed;
  private int docsRecognized;
  private int docsValidated;
  private int recogRejects;
  private int secRejects;
  private int orientDisabledRejects;
  private int docDisabledRejects;
  private int fastFeedErrRejects;
  private int docsInsertedWhileDisabled;
  private int hostReturnDocRejects;
  private int barcodesDecoded;

  /**
   * 61 is the 56 payload bytes read by objectifyData plus five.
   */
  @Override
  public int getFramedLength() {
    return 61;
  }

  public int getLast100NotesAcceptRate() {
    return last100NotesAcceptRate;
  }

  void setLast100NotesAcceptRate(int last100NotesAcceptRate) {
    this.last100NotesAcceptRate = last100NotesAcceptRate;
  }

  public int getMotorStarts() {
    return motorStarts;
  }

  void setMotorStarts(int motorStarts) {
    this.motorStarts = motorStarts;
  }

  public int getDocsStacked() {
    return docsStacked;
  }

  void setDocsStacked(int docsStacked) {
    this.docsStacked = docsStacked;
  }

  public int getDocsEscrowed() {
    return docsEscrowed;
  }

  void setDocsEscrowed(int docsEscrowed) {
    this.docsEscrowed = docsEscrowed;
  }

  public int getDocsRecognized() {
    return docsRecognized;
  }

  void setDocsRecognized(int docsRecognized) {
    this.docsRecognized = docsRecognized;
  }

  public int getDocsValidated() {
    return docsValidated;
  }

  void setDocsValidated(int docsValidated) {
    this.docsValidated = docsValidated;
  }

  public int getRecogRejects() {
    return recogRejects;
  }

  void setRecogRejects(int recogRejects) {
    this.recogRejects = recogRejects;
  }

  public int getSecRejects() {
    return secRejects;
  }

  void setSecRejects(int secRejects) {
    this.secRejects = secRejects;
  }

  public int getOrientDisabledRejects() {
    return orientDisabledRejects;
  }

  void setOrientDisabledRejects(int orientDisabledRejects) {
    this.orientDisabledRejects = orientDisabledRejects;
  }

  public int getDocDisabledRejects() {
    return docDisabledRejects;
  }

  void setDocDisabledRejects(int docDisabledRejects) {
    this.docDisabledRejects = docDisabledRejects;
  }

  public int getFastFeedErrRejects() {
    return fastFeedErrRejects;
  }

  void setFastFeedErrRejects(int fastFeedErrRejects) {
    this.fastFeedErrRejects = fastFeedErrRejects;
  }

  public int getDocsInsertedWhileDisabled() {
    return docsInsertedWhileDisabled;
  }

  void setDocsInsertedWhileDisabled(int docsInsertedWhileDisabled) {
    this.docsInsertedWhileDisabled = docsInsertedWhileDisabled;
  }

  public int getHostReturnDocRejects() {
    return hostReturnDocRejects;
  }

  void setHostReturnDocRejects(int hostReturnDocRejects) {
    this.hostReturnDocRejects = hostReturnDocRejects;
  }

  public int getBarcodesDecoded() {
    return barcodesDecoded;
  }

  void setBarcodesDecoded(int barcodesDecoded) {
    this.barcodesDecoded = barcodesDecoded;
  }

  /**
   * Requires at least 56 bytes. A null array throws NullPointerException. A shorter one throws
   * IndexOutOfBoundsException from ByteBuffer.wrap once a group runs past the end, after earlier
   * counters were already overwritten.
   */
  @Override
  public void objectifyData(byte[] serialized) {

    // Example: bytes 00 00 09 09 give the int 0x00000909, whose lower nibbles 0, 0, 9, 9 pack into
    // 0x0099, that is 153.
    this.setLast100NotesAcceptRate(AuxiliaryReply.readLowerNibblesInt(serialized, 0));
    this.setMotorStarts(AuxiliaryReply.readLowerNibblesInt(serialized, 4));
    this.setDocsStacked(AuxiliaryReply.readLowerNibblesInt(serialized, 8));
    this.setDocsEscrowed(AuxiliaryReply.readLowerNibblesInt(serialized, 12));
    this.setDocsRecognized(AuxiliaryReply.readLowerNibblesInt(serialized, 16));
    this.setDocsValidated(AuxiliaryReply.readLowerNibblesInt(serialized, 20));
    // Offsets advance by four per line, so the counter at offset 24 is the seventh; reordering
    // these calls changes which bytes feed which field.
    this.setRecogRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 24));
    this.setSecRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 28));
    this.setOrientDisabledRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 32));
    this.setDocDisabledRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 36));
    this.setFastFeedErrRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 40));
    this.setDocsInsertedWhileDisabled(AuxiliaryReply.readLowerNibblesInt(serialized, 44));
    this.setHostReturnDocRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 48));
    // The final group spans bytes 52 to 55; any bytes after index 55 are ignored.
    this.setBarcodesDecoded(AuxiliaryReply.readLowerNibblesInt(serialized, 52));
  }
}
