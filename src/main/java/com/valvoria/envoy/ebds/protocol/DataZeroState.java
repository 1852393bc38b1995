package com.valvoria.envoy.ebds.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * States that can be read on the Data Zero field of a state response payload.
 */
public enum DataZeroState {

  OutOfService ((byte) 0x0000),            //<\b Value = 0x(00)00.

  Idling ((byte) 0x0001),                  //<\b Value = 0x(00)01.

  AcceptingNote ((byte) 0x0002),           //<\b Value = 0x(00)02.

  NoteEscrowed ((byte) 0x0004),            //<\b Value = 0x(00)04.

  StackingNote ((byte) 0x0008),            //<\b Value = 0x(00)08.

  NoteStacked ((byte) 0x0010),             //<\b Value = 0x(00)10.

  ReturningNote ((byte) 0x0020),           //<\b Value = 0x(00)20.

  NoteReturned ((byte) 0x0040);            //<\b Value = 0x(00)40.

  private byte value;

  DataZeroState(byte value) {
    this.value = value;
  }

  public byte getValue() {
    return value;
  }

  /**
   * Retrieve the state(s) that are indicated by the value of the Data Zero field of the state response payload.  The value field of the
   * enum is the bit mask of the state.
   *
   * @param dataZero The Data Zero field of a state response payload.
   *
   * @return A list containing any states present on the input byte.  OutOfService if none found.
   */
  public static List<DataZeroState> fromValue(byte dataZero) {
    List<DataZeroState> statuses = new ArrayList<>();
    for (DataZeroState status : values()) {
      // Every mask fits in bits 0-6, so sign extension of the byte cannot affect the comparison.
      int mask = status.getValue();
      // The mask > 0 test keeps OutOfService, whose mask is 0, from matching every byte.
      if ((mask > 0) && ((mask & dataZero) == mask)) {

        statuses.add(status);

      }

    }

    // OutOfService is returned only when no other state bit is set; for example, both 0x00 and
    // 0x80 yield [OutOfService].
    if (statuses.size() == 0) {
      statuses.add(OutOfService);
    }

    return statuses;
  }
}
