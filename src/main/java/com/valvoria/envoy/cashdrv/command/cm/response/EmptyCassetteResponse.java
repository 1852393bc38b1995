/*
 * Records the result of emptying one cassette: its id character, an integer message, and separate
 * physical and logical note counts. All four values are set after construction; until then the
 * numbers are zero and the id is the null character.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;

public class EmptyCassetteResponse extends Response {
  private char cassetteId;
  private int message;
  /**
   * The physical and logical counts are stored separately and may differ, since nothing reconciles
   * them.
   */
  private int physicalNotesNumber;
  private int logicalNotesNumber;

  public EmptyCassetteResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
  }

  public char getCassetteId() {
    return this.cassetteId;
  }

  public void setCassetteId(char cassetteId) {
    this.cassetteId = cassetteId;
  }

  public int getMessage() {
    return this.message;
  }

  public void setMessage(int message) {
    this.message = message;
  }

  public int getPhysicalNotesNumber() {
    return this.physicalNotesNumber;
  }

  public void setPhysicalNotesNumber(int physicalNotesNumber) {
    this.physicalNotesNumber = physicalNotesNumber;
  }

  public int getLogicalNotesNumber() {
    return this.logicalNotesNumber;
  }

  public void setLogicalNotesNumber(int logicalNotesNumber) {
    this.logicalNotesNumber = logicalNotesNumber;
  }
}
