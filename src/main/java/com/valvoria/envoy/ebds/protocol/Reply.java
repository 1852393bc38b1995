package com.valvoria.envoy.ebds.protocol;

import java.util.Arrays;

/**
 * A reply object that can be parsed and serialized to or from a framed reply from a bill acceptor device.
 */
public abstract class Reply extends Message {
  /**
   * The ACK_NAK value from the last valid reply by the instance.  {@code false} if no valid response received.
   */
  private boolean ackNak;

  public boolean getAckNak() {
    return ackNak;
  }

  /**
   * Takes data and populates the fields of an instance
   * @param replyData                     Data carried by the reply.
   * @throws IllegalArgumentException     If replyData contains invalid data.
   */
  public abstract void objectifyData(byte [] replyData);

  /**
   * Parses a framed reply into the instance fields.
   * @param frame                           Framed reply received from a bill acceptor.
   * @param ignoreChecksum                  If checksum should be ignored.
   *
   * @throws IllegalArgumentException       If frame has invalid length, invalid checksum, or frame not correctly indicating the length, type,
   *                                        or machine type of the reply.
   */
  public void unframe(byte [] frame, boolean ignoreChecksum) throws IllegalArgumentException {
    if (frame == null) {
      throw new IllegalArgumentException("The framed response is null.");
    }

    int framedLength = getFramedLength();
    // The expected length comes from the subclass and must match exactly.
    if (frame.length != framedLength) {
      throw new IllegalArgumentException("The framed response length is incorrect.");
    }

    if (!ignoreChecksum) {
      // The checksum is checked before the framing bytes, so a corrupt frame is reported as a
      // checksum error first.
      final byte expectedChecksum = Message.calculateChecksum(frame);
      final byte checksum = frame[framedLength - 1];
      if (checksum != expectedChecksum) {
        final String message = String.format("Expected %02x. Received %02x.", expectedChecksum, checksum);
        throw new IllegalArgumentException("The framed response checksum is incorrect. " + message);
      }
    }

    if ((frame[0] != STX) || (frame[framedLength - 2] != ETX)) {
      throw new IllegalArgumentException("The framed response is framed incorrectly.");
    }

    // The length byte in the frame must equal the subclass's framed length.
    if (frame[1] != framedLength) {
      throw new IllegalArgumentException("The framed response has an incorrect length field.");
    }
    final byte controlBits = frame[2];
    // The message type must match the one this subclass expects, or the frame is rejected.
    if (MessageType.fromControl(controlBits) != getMessageType()) {
      throw new IllegalArgumentException("The framed response is not the expected message type.");
    }
    // Only machine-type values 0 and 1 are accepted.
    if (MachineType.fromControl(controlBits) == null) {
      throw new IllegalArgumentException("The framed response refers to an unrecognized machine type.");
    }

    // Bit 0 is stored only after all checks pass, so a rejected frame leaves the previous value in
    // place.
    ackNak = ((controlBits & 0x01) == 0x01);

    // The data excludes STX, length, control, ETX and checksum.
    final byte [] frameData = new byte[framedLength - 5];
    System.arraycopy(frame, 3, frameData, 0, frameData.length);
    objectifyData(frameData);

    // The copy is cleared after parsing, so objectifyData must copy anything it keeps rather than
    // hold onto the array.
    Arrays.fill(frameData, (byte) 0x00);
  }

}
