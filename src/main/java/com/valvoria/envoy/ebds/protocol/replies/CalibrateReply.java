/*
 * Omnibus reply that reports the Calibration message type, parsing and framing unchanged.
 */
package com.valvoria.envoy.ebds.protocol.replies;

import com.valvoria.envoy.ebds.protocol.MessageType;

public class CalibrateReply extends OmnibusReply {
  @Override
  public MessageType getMessageType() {
    return MessageType.Calibration;
  }
}
