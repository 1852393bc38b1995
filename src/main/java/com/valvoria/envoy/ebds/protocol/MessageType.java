package com.valvoria.envoy.ebds.protocol;

import java.util.Arrays;

/**
 * Enumerated value indicating the type of message represented by a framed command or reply.
 */
public enum MessageType {

  Reserved,  ///< Reserved.

  /**
   * A normal controller command, which will be answered with a normal controller reply. This message type is used with omnibus messages.
   */
  OmnibusCommand,

  /**
   * A normal controller reply, which answers an omnibus command. This message type is used with omnibus messages.
   */
  OmnibusReply,

  /**
   * An omnibus message intended to bookmark a command-response pair.
   */
  OmnibusBookmark,

  /**
   * The message is any type of calibration command, which will be answered with a normal controller reply. This message type is
   * used with auxiliary messages.
   */
  Calibration,

  /**
   * The message is any type of firmware download command, which will be answered with a normal controller reply. This message
   * type is used with auxiliary messages.
   */
  FirmwareDownload,

  /**
   * The message is an auxiliary command, which will be answered with a normal controller reply. This message type is used with
   * auxiliary messages.
   */
  Auxiliary,

  /**
   * Any extended message, which will be answered with a normal reply. This message type is used with auxiliary messages.
   */
  Extended;

  private static final int CONTROL_SHIFT = 4;
  /**
   * Bits 4-6 give values 0-7, and all eight are declared, so fromControl finds a match for every
   * byte.
   */
  private static final byte CONTROL_MASK = 0x0070;  // 0x70.

  /**
   * Gets an enum value representing the message type in a form compatible with the control byte of a framed command.
   * @return                              The contribution the message type makes to the control byte of a command.
   */
  public byte forControl() {
    // Declaration order is the wire encoding: OmnibusCommand gives 0x10, OmnibusReply 0x20 and
    // Extended 0x70. Reordering the constants changes every frame.
    return (byte) (ordinal() << CONTROL_SHIFT);
  }

  /**
   * Converts from the representation in the control byte of a framed message to MessageType.
   * @param controlBits   The control byte bits of a framed message.
   * @return              The MessageType represented by the framed message.  {@code Null} if the message type is unrecognized.
   */
  public static MessageType fromControl(byte controlBits) {
    // For example, control byte 0x21 gives (0x20 >> 4) = 2, which is OmnibusReply; bits outside
    // 4-6 are ignored.
    return Arrays.stream(values()).filter(element -> element.ordinal() == (controlBits & CONTROL_MASK) >> CONTROL_SHIFT).findFirst().orElse(null);
  }
}
