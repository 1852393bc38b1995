/*
 * Wraps the HCM2 reply to a set cassette data command and turns its response code byte into
 * readable text.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class SetCassetteDataRsp extends Response {

  public SetCassetteDataRsp(byte[] byteResponse) {
    super(byteResponse);
  }

  @Override
  public String responseCodeDescription() {
    String responseCodeDescription;
    // Byte 15 holds the response code; later checks cast 0x80 and 0xFF to byte because Java bytes
    // are signed, so 0x80 compares as -128.
    if (getByteResponse()[15] == 0x00) {
      responseCodeDescription = "Normal End.";
    } else if (getByteResponse()[15] == 0x40) {
      responseCodeDescription = "Undefined Command.";
    } else if (getByteResponse()[15] == (byte) 0x80) {
      responseCodeDescription = "Abnormal End.";
    } else if (getByteResponse()[15] == (byte) 0xFF) {
      responseCodeDescription = "Invalid Command.";
    } else {
      responseCodeDescription = "Invalid response code from HCM2.";
    }

    return responseCodeDescription;
  }
}
