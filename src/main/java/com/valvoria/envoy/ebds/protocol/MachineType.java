package com.valvoria.envoy.ebds.protocol;

/**
 * Enumerated value indicating the type of bill acceptor to which a message is directed.
 */
public enum MachineType {

  /**
   * The message is directed to a bill acceptor that has only a single note path and no recycling module.
   */
  BillAcceptorSingleEscrow,

  /**
   * The message is directed to a bill recycler that has only a single note path.
   */
  BillRecyclerSingleEscrow;

  private static final int CONTROL_SHIFT = 1;
  /**
   * The mask covers bits 1-3 (values 0-7), but only ordinals 0 and 1 are recognised.
   */
  private static final byte CONTROL_MASK = (byte) (0x07 << CONTROL_SHIFT);  // 0x0E.

  /**
   * Represents the type in a manner that can be included in the control byte of a framed command or reply.
   * @return  The shifted version of the MachineType that can be bitwise ORed into the control byte of a framed command.
   */
  public byte forControl() {
    // Declaration order is the wire encoding: BillAcceptorSingleEscrow gives 0x00 and
    // BillRecyclerSingleEscrow gives 0x02.
    return (byte) (ordinal() << CONTROL_SHIFT);
  }

  /**
   * Converts from the representation in the control byte of a framed message to MachineType.
   * @param controlBits   The control byte bits of a framed message.
   * @return              The MachineType represented by the framed message.  {@code Null} if the machine type is unrecognized.
   */
  public static MachineType fromControl(byte controlBits) {
    MachineType type = null;
    // For example, control byte 0x23 gives (0x02 >> 1) = 1, which is BillRecyclerSingleEscrow; any
    // value from 2 to 7 returns null.
    final int bitValue = (controlBits & CONTROL_MASK) >> CONTROL_SHIFT;
    for (MachineType mt : values()) {
      if (bitValue == mt.ordinal()) {
        type = mt;
        break;
      }
    }
    return type;
  }
}
