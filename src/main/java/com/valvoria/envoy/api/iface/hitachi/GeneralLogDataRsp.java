/*
 * Log data response that passes the byte 0xf7 to LogDataRsp, which does all the parsing.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class GeneralLogDataRsp extends LogDataRsp implements Serializable {
  public GeneralLogDataRsp(byte[] byteResponse) {
    super(byteResponse, (byte) 0xf7);
  }
}
