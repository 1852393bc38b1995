/*
 * Holds sixteen one-byte damaged-note detection levels and turns them into a fixed 16-byte block,
 * one byte per level in field order. The constructor sets every level to the default, and
 * serialize reads the fields as they stand. With the code shown, the block is therefore sixteen
 * bytes of 8.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.fragments;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DamagedNoteDetectionLevels {

  /**
   * The constructor writes this value into every level, the named ones and the reserved ones
   * alike.
   */
  private static final byte DEFAULT_LEVEL = 8;

  /**
   * Equals the number of level fields, and serialize fills the buffer exactly, so the returned
   * array has no spare bytes.
   */
  private static final int SERIALIZED_LENGTH = 16;

  private byte taped;
  private byte chipped;
  private byte punctured;
  private byte soiled;
  private byte cornerFoldedOrChipped;
  private byte marked;
  private byte reservedLevel7;
  private byte reservedLevel8;
  private byte reservedLevel9;
  private byte reservedLevel10;
  private byte reservedLevel11;
  private byte reservedLevel12;
  private byte reservedLevel13;
  private byte reservedLevel14;
  private byte reservedLevel15;
  private byte reservedLevel16;

  public DamagedNoteDetectionLevels() {
    this.taped = DEFAULT_LEVEL;
    this.chipped = DEFAULT_LEVEL;
    this.punctured = DEFAULT_LEVEL;
    this.soiled = DEFAULT_LEVEL;
    this.cornerFoldedOrChipped = DEFAULT_LEVEL;
    this.marked = DEFAULT_LEVEL;
    this.reservedLevel7 = DEFAULT_LEVEL;
    this.reservedLevel8 = DEFAULT_LEVEL;
    this.reservedLevel9 = DEFAULT_LEVEL;
    this.reservedLevel10 = DEFAULT_LEVEL;
    this.reservedLevel11 = DEFAULT_LEVEL;
    this.reservedLevel12 = DEFAULT_LEVEL;
    this.reservedLevel13 = DEFAULT_LEVEL;
    this.reservedLevel14 = DEFAULT_LEVEL;
    this.reservedLevel15 = DEFAULT_LEVEL;
    this.reservedLevel16 = DEFAULT_LEVEL;
  }

  /**
   * Each put moves one position forward, so the field order here is the byte order on the wire;
   * the byte-order setting has no effect on single bytes.
   */
  public byte[] serialize() {
    ByteBuffer byteBuffer;

    byteBuffer = ByteBuffer.allocate(SERIALIZED_LENGTH);
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
    byteBuffer.clear();

    byteBuffer.put(this.taped);
    byteBuffer.put(this.chipped);
    byteBuffer.put(this.punctured);
    byteBuffer.put(this.soiled);
    byteBuffer.put(this.cornerFoldedOrChipped);
    byteBuffer.put(this.marked);
    byteBuffer.put(this.reservedLevel7);
    byteBuffer.put(this.reservedLevel8);
    byteBuffer.put(this.reservedLevel9);
    byteBuffer.put(this.reservedLevel10);
    byteBuffer.put(this.reservedLevel11);
    byteBuffer.put(this.reservedLevel12);
    byteBuffer.put(this.reservedLevel13);
    byteBuffer.put(this.reservedLevel14);
    byteBuffer.put(this.reservedLevel15);
    byteBuffer.put(this.reservedLevel16);

    return byteBuffer.array();
  }
}
