/*
 * Reads error details from the common block of a device response, passing the raw bytes and two
 * header bytes to InfoRsp and indexing every field relative to getPacketIdIndex(). Multi-byte
 * fields are returned as new arrays built byte by byte.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class CommonBlockRsp extends InfoRsp {
  private byte[] byteResponse;
  public CommonBlockRsp(byte[] byteResponse) {
    super(byteResponse, (byte) 0x00, (byte) 0x8e);
  }
  public byte getErrorCode() {
    return getByteResponse()[getPacketIdIndex() + 4];
  }
  public byte[] getErrorCodeDetail() {
    return new byte[]{
      getByteResponse()[getPacketIdIndex() + 5],
      getByteResponse()[getPacketIdIndex() + 6],
      getByteResponse()[getPacketIdIndex() + 7]
    };
  }
  public boolean didCassetteCauseError(int cassette) {
    if (cassette >= 1 && cassette <= 5) {
      // Cassette 1 maps to bit 4 and cassette 5 to bit 0 of the byte at offset 14, so cassette 2
      // shifts right by 3 and tests the low bit. Numbers outside 1 to 5 return false.
      return (byte) (getByteResponse()[getPacketIdIndex() + 14] >> (5 - cassette) & 1) == 1;
    }
    return false;
  }
  public byte[] getRecoveryCode() {
    return new byte[]{
      getByteResponse()[getPacketIdIndex() + 16],
      getByteResponse()[getPacketIdIndex() + 17]
    };
  }
  public byte[] getErrorPosition() {
    return getPositionNumber(getPacketIdIndex() + 18);
  }
  public byte[] getTransportingPosition() {
    return getPositionNumber(getPacketIdIndex() + 26);
  }
}
