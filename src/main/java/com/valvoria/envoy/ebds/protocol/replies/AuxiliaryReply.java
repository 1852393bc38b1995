package com.valvoria.envoy.ebds.protocol.replies;

import com.valvoria.envoy.ebds.protocol.MessageType;
import com.valvoria.envoy.ebds.protocol.Reply;

import java.nio.ByteBuffer;

/**
 * Base for auxiliary replies; each subclass fixes its own framed length and decodes its own
 * payload layout.
 */
public abstract class AuxiliaryReply extends Reply {

  private static final int MAXIMUM_TEXT_LENGTH = 20;

  @Override
  public MessageType getMessageType() {
    return MessageType.Auxiliary;
  }


  /**
   * concrete implementations must provide their own implementation
   *
   * @return the total framed length of the reply
   */
  @Override
  public abstract int getFramedLength();

  @Override
  public abstract void objectifyData(byte[] serialized);

  /**
   * Reads at most 20 bytes, stopping early at a 00 byte; each byte becomes one char, so only
   * single-byte text comes through intact. Empty input gives an empty string.
   */
  protected static String objectifyText(byte[] serialized) {
    if (serialized == null) {
      throw new IllegalArgumentException("Cannot objectifyData a serialized text that is null.");
    }
    var text = "";

    // bounds safe iteration:
    // keep iterating should we not run out of serialized data and
    // so long as we have not read in MAXIMUM_TEXT_LENGTH bytes
    for (var i = 0; i < serialized.length && i < MAXIMUM_TEXT_LENGTH; i++) {
      // wait for terminating 00
      var newByte = serialized[i];
      if (newByte == 0) {
        break;
      }
      var newCharacter = (char) newByte;
      text += newCharacter;
    }
    return text;
  }

  /**
   * Worked example: 0x01020304 gives 0x1234. Upper nibbles are dropped, so 0x1F2F3F4F gives 0xFFFF
   * as well.
   */
  static int lowerNibbles(int source) {

    // packs the lower nibble of each of the four bytes into the lowest 16 bits,
    // keeping their order (most significant byte's nibble ends up highest)

    // bitwise mask of a single nibble
    var mask = 15; // 00001111 in Binary

    // lower nibble of the lowest byte
    var lowerNibboles = source & mask;

    // lower nibble of the second byte
    lowerNibboles |= (source & 3840) >>> 4; // (1111 0000 0000)

    // lower nibble of the third byte
    lowerNibboles |= (source & 983040) >>> 8; // (1111 0000 0000 0000 0000)

    // lower nibble of the highest byte
    lowerNibboles |= (source & 251658240) >>> 12; // (1111 0000 0000 0000 0000 0000 0000)

    return lowerNibboles;
  }

  /**
   * Reads four bytes big-endian from offset; fewer than four bytes left throws
   * IndexOutOfBoundsException.
   */
  protected static int readLowerNibblesInt(byte[] source, int offset) throws IndexOutOfBoundsException {
    var sixtyFourBitLong = ByteBuffer.wrap(source, offset, 4);
    var intFourBytesLong = sixtyFourBitLong.getInt();
    return lowerNibbles(intFourBytesLong);
  }

  /**
   * Eight bytes give a 32-bit result: bytes 01..08 holding 1..8 give 0x12345678. A highest nibble
   * of 8 or more makes the int negative.
   */
  protected static int readLowerNibblesLong(byte[] source, int offset) throws IndexOutOfBoundsException {
    var sixtyFourBitLong = ByteBuffer.wrap(source, offset, 8);
    var firstFourBytesLong = sixtyFourBitLong.getInt();
    var secondFourBytesLong = sixtyFourBitLong.getInt();
    firstFourBytesLong = lowerNibbles(firstFourBytesLong);
    secondFourBytesLong = lowerNibbles(secondFourBytesLong);
    // the first four bytes give the upper 16 bits, the second four bytes the lower 16 bits
    return (firstFourBytesLong << 16) | secondFourBytesLong;
  }

}
