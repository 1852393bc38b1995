/*
 * Builds the 6-byte request header: two function code bytes, two command code bytes, then two
 * fixed bytes. Subclasses supply the function code and the command code, and Request.serialize
 * calls this method and rejects any other length. Each failed check zeroes the arrays made so far
 * and throws IllegalStateException.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol.requests;

import com.valvoria.envoy.fujitsu.gsr50.protocol.FunctionCode;
import com.valvoria.envoy.fujitsu.gsr50.protocol.Header;

import java.util.Arrays;

abstract class RequestHeader implements Header {

  byte[] serialize() throws IllegalStateException {
    FunctionCode functionCode;
    byte[] serializedFunctionCode;
    String commandCode;
    byte[] serializedCommandCode;
    byte[] serializedHeader;

    functionCode = this.getFunctionCode();
    if (null == functionCode) {
      throw new IllegalStateException("The function code of the request header is null.");
    }

    serializedFunctionCode = functionCode.serialize();
    // The function code must serialize to exactly two bytes, which fill offsets 0 and 1.
    if (serializedFunctionCode.length != 2) {
      Arrays.fill(serializedFunctionCode, (byte) 0);
      throw new IllegalStateException("The function code serialized into an invalid length.");
    }

    commandCode = this.getCommandCode();
    if (null == commandCode) {
      Arrays.fill(serializedFunctionCode, (byte) 0);
      throw new IllegalStateException("The command code of the request header is null.");
    }

    // Uses the platform default charset, so a two-letter ASCII code such as RJ gives two bytes.
    serializedCommandCode = commandCode.getBytes();
    if (serializedCommandCode.length != 2) {
      Arrays.fill(serializedFunctionCode, (byte) 0);
      Arrays.fill(serializedCommandCode, (byte) 0);
      throw new IllegalStateException("The command code serialized into an invalid length.");
    }

    serializedHeader = new byte[6];
    System.arraycopy(serializedFunctionCode, 0, serializedHeader, 0, serializedFunctionCode.length);
    Arrays.fill(serializedFunctionCode, (byte) 0);
    // Copies two bytes to offsets 2 and 3; both source arrays were checked to be two bytes long,
    // and zeroing does not change that length.
    System.arraycopy(serializedCommandCode, 0, serializedHeader, 2, serializedFunctionCode.length);
    Arrays.fill(serializedCommandCode, (byte) 0);
    // Last two header bytes are ASCII '0'
    serializedHeader[4] = 0x30;
    serializedHeader[5] = 0x30;

    return serializedHeader;
  }
}
