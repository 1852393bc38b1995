/*
 * Builds the wire form of a request. The subclass supplies a header and a list of data blocks
 * through getHeader and getDataBlocks, and serialize checks them. serializeDataBlocks then encodes
 * each block as a 2-byte classification, a 2-byte big-endian length and the data. The 6-byte
 * header and the blocks are joined and framed by a leading 2-byte message length and a trailing
 * 2-byte additive checksum. Intermediate arrays are zero-filled once copied, and already-built
 * arrays are zero-filled before any IllegalStateException is thrown.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.requests;

import com.valvoria.envoy.fujitsu.gsr50.protocol.DataBlock;
import com.valvoria.envoy.fujitsu.gsr50.protocol.Message;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class Request implements Message<RequestHeader> {

  /**
   * Returns one array per block, in list order, each 4 + length bytes long; an empty list yields
   * an empty list, and a null list fails with NullPointerException at size().
   */
  List<byte[]> serializeDataBlocks(final List<DataBlock> dataBlockList) {
    List<byte[]> serializedDataBlocks;
    String classification;
    short length;
    byte[] serializedClassification;
    byte[] data;
    byte[] serializedDataBlock;

    serializedDataBlocks = new ArrayList<>(dataBlockList.size());
    for (DataBlock dataBlock : dataBlockList) {
      if (null == dataBlock) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        throw new IllegalStateException("A data block was null.");
      }

      classification = dataBlock.getClassification();
      if (null == classification) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        throw new IllegalStateException("A data block classification code was null.");
      }

      // getBytes uses the platform default charset, so the 2-byte check applies to that encoding;
      // two ASCII letters pass.
      serializedClassification = classification.getBytes();
      if (serializedClassification.length != 2) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        Arrays.fill(serializedClassification, (byte) 0);
        throw new IllegalStateException("A data block classification code serialized to an invalid length.");
      }

      length = dataBlock.getLength();
      if (length < 0) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        Arrays.fill(serializedClassification, (byte) 0);
        throw new IllegalStateException("A data block length was negative.");
      }

      data = dataBlock.getData();
      if (null == data) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        Arrays.fill(serializedClassification, (byte) 0);
        throw new IllegalStateException("The data of a data block was null.");
      }

      // Because length is a non-negative short, a block's data can hold at most 32767 bytes.
      if (data.length != length) {
        serializedDataBlocks
          .parallelStream()
          .forEach(
            bytes -> {
              Arrays.fill(bytes, (byte) 0);
            }
          );
        Arrays.fill(serializedClassification, (byte) 0);
        Arrays.fill(data, (byte) 0);
        throw new IllegalStateException("The length of the data in a data block was not the reported length.");
      }

      serializedDataBlock = new byte[4 + length];
      System.arraycopy(serializedClassification, 0, serializedDataBlock, 0, serializedClassification.length);
      Arrays.fill(serializedClassification, (byte) 0);
      // Writes the length big-endian: a length of 300 becomes 0x01 then 0x2C.
      serializedDataBlock[2] = (byte) (length >> 8);
      serializedDataBlock[3] = (byte) length;
      System.arraycopy(data, 0, serializedDataBlock, 4, length);
      Arrays.fill(data, (byte) 0);
      serializedDataBlocks.add(serializedDataBlock);
    }

    return serializedDataBlocks;
  }

  public byte[] serialize() throws IllegalStateException {
    RequestHeader header;
    byte[] serializedHeader;
    List<DataBlock> dataBlockList;
    List<byte[]> serializedDataBlockList;
    byte[] message;
    ByteBuffer serializeBuffer;
    short checksum;

    header = this.getHeader();
    if (null == header) {
      throw new IllegalStateException("The request header was null.");
    }

    serializedHeader = header.serialize();
    if (null == serializedHeader) {
      throw new IllegalStateException("The request header serialized to null.");
    }

    if (serializedHeader.length != 6) {
      Arrays.fill(serializedHeader, (byte) 0);
      throw new IllegalStateException("The request header serialized to an invalid length.");
    }

    dataBlockList = this.getDataBlocks();
    if (null == dataBlockList) {
      Arrays.fill(serializedHeader, (byte) 0);
      throw new IllegalStateException("The list of data blocks was null.");
    }

    try {
      serializedDataBlockList = this.serializeDataBlocks(dataBlockList);
    } catch (IllegalStateException exIS) {
      Arrays.fill(serializedHeader, (byte) 0);
      throw exIS;
    }

    // Folds left from a clone of the header, copying into a fresh array at each step and
    // zero-filling both inputs; with no blocks the result is just the 6-byte clone. The clone, not
    // serializedHeader, gets wiped here, so serializedHeader is zeroed separately below.
    message = serializedDataBlockList.stream()
      .reduce(
        serializedHeader.clone(),
        (last, next) -> {
          byte[] combined = new byte[last.length + next.length];
          System.arraycopy(last, 0, combined, 0, last.length);
          Arrays.fill(last, (byte) 0);
          System.arraycopy(next, 0, combined, last.length, next.length);
          Arrays.fill(next, (byte) 0);
          return combined;
        }
      );
    Arrays.fill(serializedHeader, (byte) 0);

    checksum = 0;
    // Four extra bytes hold the length prefix and the checksum: a 6-byte header plus one block
    // with 3 data bytes gives a 13-byte message and a 17-byte buffer.
    serializeBuffer = ByteBuffer.allocate(message.length + 4);
    // The cast wraps message lengths above 32767 to negative values.
    serializeBuffer.putShort((short) message.length);
    // The checksum adds signed bytes of the length prefix and the message, wrapping at 16 bits, so
    // a byte 0xFF contributes -1.
    checksum += serializeBuffer.get(0);
    checksum += serializeBuffer.get(1);
    for (byte element : message) {
      serializeBuffer.put(element);
      checksum += element;
    }
    serializeBuffer.putShort(checksum);
    Arrays.fill(message, (byte) 0);

    // The backing array is exactly full, since its capacity equals the bytes written.
    return serializeBuffer.array();
  }
}
