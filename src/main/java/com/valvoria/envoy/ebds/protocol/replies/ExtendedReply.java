package com.valvoria.envoy.ebds.protocol.replies;

import com.valvoria.envoy.ebds.protocol.MessageType;

import java.util.Arrays;

/**
 * Layout is one sub type byte, six omnibus bytes, then getExtendedDataLength() extended bytes.
 */
public abstract class ExtendedReply extends OmnibusReply {

  @Override
  public final MessageType getMessageType() {
    return MessageType.Extended;
  }

  protected abstract byte getSubType();

  protected abstract int getExtendedDataLength();

  @Override
  public int getFramedLength() {
    // Adds one for the sub type byte on top of the omnibus frame.
    return super.getFramedLength() + 1 + getExtendedDataLength();
  }

  public abstract void objectifyExtendedData(byte[] serialized);

  @Override
  public void objectifyData(byte[] serialized) throws IllegalArgumentException, IllegalStateException {

    final var extendedReplyLength = getExtendedDataLength();
    // One sub type byte plus six omnibus bytes; any other total length is rejected.
    final var expectedSerializedLength = 7 + extendedReplyLength;

    if (serialized == null || serialized.length != expectedSerializedLength) {
      throw new IllegalArgumentException("Null or short serialized data cannot be objectified.");
    }

    // sub type is the first byte of the serialized data
    if (serialized[0] != this.getSubType()) {
      // Checked before any field is set, so a wrong sub type leaves the object untouched.
      throw new IllegalStateException("Unexpected extended reply sub type.");
    }

    // data zero through five...
    var omnibusData = new byte[6];

    // grab a copy of data zero through five
    System.arraycopy(serialized, 1, omnibusData, 0, 6);

    // have the omnibus reply object do the work for us
    super.objectifyData(omnibusData);

    // Omnibus fields are already set when this runs, so objectifyExtendedData may read them.
    var extendedData = new byte[extendedReplyLength];
    System.arraycopy(serialized, 7, extendedData, 0, extendedReplyLength);
    this.objectifyExtendedData(extendedData);

    // clear memory
    Arrays.fill(omnibusData, (byte) 0);
    // Callees get these arrays, so anything they keep without copying is zeroed here.
    Arrays.fill(extendedData, (byte) 0);
  }
}
