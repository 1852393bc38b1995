/*
 * Encodes the destinations for four note classes into an 8-byte block, with reserved zero bytes at
 * offsets 0, 2, 6 and 7. Each destination is written as its ordinal. All four start at ExitSlot,
 * whose ordinal is 0, so a fresh instance serializes to eight zero bytes.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.fragments;

import com.valvoria.envoy.fujitsu.gsr50.protocol.enumerations.NoteDestination;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NoteDestinations {

  private static final int SERIALIZED_LENGTH = 8;

  private byte reserved1At0;
  private NoteDestination firstNotRecognized;
  private byte reserved1At2;
  private NoteDestination damaged;
  private NoteDestination unclear;
  private NoteDestination suspectCounterfeit;
  private byte reserved1At6;
  private byte reserved1At7;

  public NoteDestinations() {
    this.firstNotRecognized = NoteDestination.ExitSlot;
    this.damaged = NoteDestination.ExitSlot;
    this.unclear = NoteDestination.ExitSlot;
    this.suspectCounterfeit = NoteDestination.ExitSlot;
  }

  public byte[] serialize() {
    ByteBuffer byteBuffer;

    byteBuffer = ByteBuffer.allocate(SERIALIZED_LENGTH);
    byteBuffer.order(ByteOrder.BIG_ENDIAN);
    byteBuffer.clear();

    // The offsets are 1 for first-not-recognized, 3 for damaged, 4 for unclear and 5 for suspect
    // counterfeit; the reserved puts in between hold those positions in place.
    byteBuffer.put(this.reserved1At0);
    byteBuffer.put(this.firstNotRecognized.toValue());
    byteBuffer.put(this.reserved1At2);
    byteBuffer.put(this.damaged.toValue());
    byteBuffer.put(this.unclear.toValue());
    byteBuffer.put(this.suspectCounterfeit.toValue());
    byteBuffer.put(this.reserved1At6);
    byteBuffer.put(this.reserved1At7);

    return byteBuffer.array();
  }
}
