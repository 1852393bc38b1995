/*
 * Decodes an auxiliary reply whose zero-terminated text payload becomes the acceptor type string.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

public class AcceptorTypeReply extends AuxiliaryReply {

  private String acceptorType;

  @Override
  public int getFramedLength() {
    return 25;
  }

  public String getAcceptorType() {
    return this.acceptorType;
  }

  void setAcceptorType(String acceptorType) {
    this.acceptorType = acceptorType;
  }

  /**
   * An empty array, or one starting with a zero byte, yields an empty string rather than null.
   */
  @Override
  public void objectifyData(byte[] serialized) {
    this.setAcceptorType(AuxiliaryReply.objectifyText(serialized));

  }
}
