/*
 * Counts of fed notes, read by NumberOfNotesRsp from the block selected by the byte 0x8b.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class FedNotesRsp extends NumberOfNotesRsp implements Serializable {
  public FedNotesRsp(byte[] byteResponse) {
    super(byteResponse, (byte) 0x8b);
  }
}
