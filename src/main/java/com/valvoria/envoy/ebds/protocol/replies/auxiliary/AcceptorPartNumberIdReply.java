/*
 * Decodes an auxiliary reply into a six-character ASCII part number and a version parsed from the
 * next three ASCII characters.
 */
package com.valvoria.envoy.ebds.protocol.replies.auxiliary;

import com.valvoria.envoy.ebds.protocol.replies.AuxiliaryReply;

import java.nio.charset.Charset;

public class AcceptorPartNumberIdReply extends AuxiliaryReply {

  private String partNumberId;
  private float version;

  @Override
  public int getFramedLength() {
    return 14;
  }

  public String getPartNumberId() {
    return this.partNumberId;
  }

  void setPartNumberId(String partNumberId) {
    this.partNumberId = partNumberId;
  }

  public float getVersion() {
    return this.version;
  }

  void setVersion(float version) {
    this.version = version;
  }

  /**
   * Needs at least nine bytes, otherwise the String constructor throws.
   */
  @Override
  public void objectifyData(byte[] serialized) {

    // first six bytes...
    setPartNumberId(new String(serialized, 0, 6, Charset.forName("ASCII")));
    // Bytes 6 to 8 are read as hundredths, so "123" becomes 1.23. Unparsable text leaves version
    // unchanged, which is 0.0 on a new object.
    var stringVersion = new String(serialized, 6, 3, Charset.forName("ASCII"));
    try {
      setVersion(Float.parseFloat(stringVersion) / 100);
    } catch (NumberFormatException ignore) {
    }
  }
}
