/*
 * Decodes an auxiliary reply carrying eighteen device counters, each packed as four bytes of which
 * only the lower nibble of every byte counts. objectifyData reads the payload in consecutive
 * four-byte groups starting at offset 0 and converts each with readLowerNibblesInt from
 * AuxiliaryReply. It stores each 16-bit result through a package-private setter, so code outside
 * the package can only read the values through the public getters. The order of the setter calls
 * matches the field order and fixes the byte layout.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorPerformanceMeasuresReply extends AuxiliaryReply {

  /**
   * Every counter below holds a value from 0 to 65535, since four nibbles give sixteen bits. A new
   * object reports 0 for each until objectifyData runs.
   */
  private int totalCrossChannelZeroRejects;
  private int totalCrossChannelOneRejects;
  private int totalAllJamTypes;
  private int totalJamRecoveryEfforts;
  private int totalRejectAttemptsWithJam;
  private int totalStackerJams;
  private int totalJamsWithoutRecoveryEnabled;
  private int totalOutOfServiceConditions;
  private int totalOutOfOrderConditions;
  /**
   * Read here from a single four-byte group, unlike the eight-byte field of the same name in
   * AcceptorLifeTimeTotalsReply, so it is capped at 65535.
   */
  private int totalOperatingHours;
  private int totalDocumentsExceedingMaximumLength;
  private int totalDocumentsShorterThanMinimumLength;
  private int totalDocumentsFailingToReachEscrowPosition;
  private int totalCalibrations;
  private int totalPowerResets;
  private int totalFlashDownloadAttempts;
  private int totalCassetteFullConditions;
  private int totalCassetteRemovedConditions;

  /**
   * 77 is the 72 payload bytes read by objectifyData plus five.
   */
  @Override
  public int getFramedLength() {
    return 77;
  }

  public int getTotalCrossChannelZeroRejects() {
    return this.totalCrossChannelZeroRejects;
  }

  /**
   * Setters are package-private; objectifyData is their only caller in this file, and it calls
   * each one exactly once per parse.
   */
  void setTotalCrossChannelZeroRejects(int totalCrossChannelZeroRejects) {
    this.totalCrossChannelZeroRejects = totalCrossChannelZeroRejects;
  }

  public int getTotalCrossChannelOneRejects() {
    return this.totalCrossChannelOneRejects;
  }

  void setTotalCrossChannelOneRejects(int totalCrossChannelOneRejects) {
    this.totalCrossChannelOneRejects = totalCrossChannelOneRejects;
  }

  public int getTotalAllJamTypes() {
    return this.totalAllJamTypes;
  }

  void setTotalAllJamTypes(int totalAllJamTypes) {
    this.totalAllJamTypes = totalAllJamTypes;
  }

  public int getTotalJamRecoveryEfforts() {
    return this.totalJamRecoveryEfforts;
  }

  void setTotalJamRecoveryEfforts(int totalJamRecoveryEfforts) {
    this.totalJamRecoveryEfforts = totalJamRecoveryEfforts;
  }

  public int getTotalRejectAttemptsWithJam() {
    return this.totalRejectAttemptsWithJam;
  }

  void setTotalRejectAttemptsWithJam(int totalRejectAttemptsWithJam) {
    this.totalRejectAttemptsWithJam = totalRejectAttemptsWithJam;
  }

  public int getTotalStackerJams() {
    return this.totalStackerJams;
  }

  void setTotalStackerJams(int totalStackerJams) {
    this.totalStackerJams = totalStackerJams;
  }

  public int getTotalJamsWithoutRecoveryEnabled() {
    return this.totalJamsWithoutRecoveryEnabled;
  }

  void setTotalJamsWithoutRecoveryEnabled(int totalJamsWithoutRecoveryEnabled) {
    this.totalJamsWithoutRecoveryEnabled = totalJamsWithoutRecoveryEnabled;
  }

  public int getTotalOutOfServiceConditions() {
    return this.totalOutOfServiceConditions;
  }

  void setTotalOutOfServiceConditions(int totalOutOfServiceConditions) {
    this.totalOutOfServiceConditions = totalOutOfServiceConditions;
  }

  public int getTotalOutOfOrderConditions() {
    return this.totalOutOfOrderConditions;
  }

  void setTotalOutOfOrderConditions(int totalOutOfOrderConditions) {
    this.totalOutOfOrderConditions = totalOutOfOrderConditions;
  }

  /**
   * Returns the value last set by objectifyData; calling objectifyData again overwrites every
   * counter.
   */
  public int getTotalOperatingHours() {
    return totalOperatingHours;
  }

  void setTotalOperatingHours(int totalOperatingHours) {
    this.totalOperatingHours = totalOperatingHours;
  }

  public int getTotalDocumentsExceedingMaximumLength() {
    return this.totalDocumentsExceedingMaximumLength;
  }

  void setTotalDocumentsExceedingMaximumLength(int totalDocumentsExceedingMaximumLength) {
    this.totalDocumentsExceedingMaximumLength = totalDocumentsExceedingMaximumLength;
  }

  public int getTotalDocumentsShorterThanMinimumLength() {
    return this.totalDocumentsShorterThanMinimumLength;
  }

  void setTotalDocumentsShorterThanMinimumLength(int totalDocumentsShorterThanMinimumLength) {
    this.totalDocumentsShorterThanMinimumLength = totalDocumentsShorterThanMinimumLength;
  }

  public int getTotalDocumentsFailingToReachEscrowPosition() {
    return this.totalDocumentsFailingToReachEscrowPosition;
  }

  void setTotalDocumentsFailingToReachEscrowPosition(int totalDocumentsFailingToReachEscrowPosition) {
    this.totalDocumentsFailingToReachEscrowPosition = totalDocumentsFailingToReachEscrowPosition;
  }

  public int getTotalCalibrations() {
    return this.totalCalibrations;
  }

  void setTotalCalibrations(int totalCalibrations) {
    this.totalCalibrations = totalCalibrations;
  }

  public int getTotalPowerResets() {
    return this.totalPowerResets;
  }

  void setTotalPowerResets(int totalPowerResets) {
    this.totalPowerResets = totalPowerResets;
  }

  public int getTotalFlashDownloadAttempts() {
    return this.totalFlashDownloadAttempts;
  }

  void setTotalFlashDownloadAttempts(int totalFlashDownloadAttempts) {
    this.totalFlashDownloadAttempts = totalFlashDownloadAttempts;
  }

  public int getTotalCassetteFullConditions() {
    return this.totalCassetteFullConditions;
  }

  void setTotalCassetteFullConditions(int totalCassetteFullConditions) {
    this.totalCassetteFullConditions = totalCassetteFullConditions;
  }

  public int getTotalCassetteRemovedConditions() {
    return this.totalCassetteRemovedConditions;
  }

  void setTotalCassetteRemovedConditions(int totalCassetteRemovedConditions) {
    this.totalCassetteRemovedConditions = totalCassetteRemovedConditions;
  }

  /**
   * Needs at least 72 bytes. A null array throws NullPointerException. A shorter one makes
   * ByteBuffer.wrap throw IndexOutOfBoundsException at the first group that does not fit, and the
   * counters parsed before it stay updated.
   */
  @Override
  public void objectifyData(byte[] serialized) {

    // Example: bytes 01 02 03 04 form the big-endian int 0x01020304. Its lower nibbles 1, 2, 3, 4
    // pack, highest byte first, into 0x1234, that is 4660. Upper nibbles such as the F in 0xF1 are
    // dropped.
    this.setTotalCrossChannelZeroRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 0));
    // Each following group starts four bytes after the previous one, so the offset of the n-th
    // counter, counting from zero, is 4 times n.
    this.setTotalCrossChannelOneRejects(AuxiliaryReply.readLowerNibblesInt(serialized, 4));
    this.setTotalAllJamTypes(AuxiliaryReply.readLowerNibblesInt(serialized, 8));
    this.setTotalJamRecoveryEfforts(AuxiliaryReply.readLowerNibblesInt(serialized, 12));
    this.setTotalRejectAttemptsWithJam(AuxiliaryReply.readLowerNibblesInt(serialized, 16));
    this.setTotalStackerJams(AuxiliaryReply.readLowerNibblesInt(serialized, 20));
    this.setTotalJamsWithoutRecoveryEnabled(AuxiliaryReply.readLowerNibblesInt(serialized, 24));
    this.setTotalOutOfServiceConditions(AuxiliaryReply.readLowerNibblesInt(serialized, 28));
    this.setTotalOutOfOrderConditions(AuxiliaryReply.readLowerNibblesInt(serialized, 32));
    // Offset 36 is the tenth group; moving or inserting a line here shifts every later counter's
    // offset.
    this.setTotalOperatingHours(AuxiliaryReply.readLowerNibblesInt(serialized, 36));
    this.setTotalDocumentsExceedingMaximumLength(AuxiliaryReply.readLowerNibblesInt(serialized, 40));
    this.setTotalDocumentsShorterThanMinimumLength(AuxiliaryReply.readLowerNibblesInt(serialized, 44));
    this.setTotalDocumentsFailingToReachEscrowPosition(AuxiliaryReply.readLowerNibblesInt(serialized, 48));
    this.setTotalCalibrations(AuxiliaryReply.readLowerNibblesInt(serialized, 52));
    this.setTotalPowerResets(AuxiliaryReply.readLowerNibblesInt(serialized, 56));
    this.setTotalFlashDownloadAttempts(AuxiliaryReply.readLowerNibblesInt(serialized, 60));
    this.setTotalCassetteFullConditions(AuxiliaryReply.readLowerNibblesInt(serialized, 64));
    // The last group covers bytes 68 to 71, the highest index this method reads.
    this.setTotalCassetteRemovedConditions(AuxiliaryReply.readLowerNibblesInt(serialized, 68));
  }
}
