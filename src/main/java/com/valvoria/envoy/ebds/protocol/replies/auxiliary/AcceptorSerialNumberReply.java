/*
 * Decodes an auxiliary reply whose payload is zero-terminated text, kept as the serial number.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorSerialNumberReply extends AuxiliaryReply {
  private String serialNumber;

  @Override
  public int getFramedLength() {
    return 25;
  }

  public String getSerialNumber() {
    return this.serialNumber;
  }

  void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  /**
   * objectifyText stops at the first zero byte or after 20 bytes, so 41 42 00 43 yields "AB". A
   * null array throws IllegalArgumentException.
   */
  @Override
  public void objectifyData(byte[] serialized) {
    this.setSerialNumber(AuxiliaryReply.objectifyText(serialized));

  }
}
