/*
 * Encodes six module priorities and two reserved bytes as an 8-byte block, writing each priority
 * as its ordinal byte. The constructor sets every priority to None, and the reserved bytes keep
 * Java's zero default. A fresh instance therefore serializes to eight zero bytes.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.fragments;

import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.ModulePriority;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ModulePriorities {

  private static final int SERIALIZED_LENGTH = 8;

  private ModulePriority first;
  private ModulePriority second;
  private ModulePriority third;
  private ModulePriority fourth;
  private ModulePriority fifth;
  private ModulePriority sixth;
  /**
   * The reserved bytes at offsets 6 and 7 are never assigned, so they are always written as 0.
   */
  private byte reserved1At6;
  private byte reserved1At7;

  public ModulePriorities() {
    this.first = ModulePriority.None;
    this.second = ModulePriority.None;
    this.third = ModulePriority.None;
    this.fourth = ModulePriority.None;
    this.fifth = ModulePriority.None;
    this.sixth = ModulePriority.None;
  }

  public byte[] serialize() {
    ByteBuffer byteBuffer;

    byteBuffer = ByteBuffer.allocate(SERIALIZED_LENGTH);
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
    byteBuffer.clear();

    // Offsets 0 to 5 carry the first through sixth priority, in that order.
    byteBuffer.put(this.first.toValue());
    byteBuffer.put(this.second.toValue());
    byteBuffer.put(this.third.toValue());
    byteBuffer.put(this.fourth.toValue());
    byteBuffer.put(this.fifth.toValue());
    byteBuffer.put(this.sixth.toValue());
    byteBuffer.put(this.reserved1At6);
    byteBuffer.put(this.reserved1At7);

    return byteBuffer.array();
  }
}
