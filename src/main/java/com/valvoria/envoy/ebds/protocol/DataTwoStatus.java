package com.valvoria.envoy.ebds.protocol;

/**
 * Statuses that can potentially be set on the Data Two field of a state response payload.
 */
public enum DataTwoStatus {

  /**
   * Initializing.  A value of 0x(00)01 indicates initialization is in progress.
   */
  Initializing (0),

  /**
   * Invalid command received.  A value of 0x(00)02 indicates an invalid command was received while the bill acceptor was busy.
   */
  InvalidCommandReceived (1),

  /**
   * Failure.  A value of 0x(00)04 indicates some failure makes it necessary that the host cause the bill acceptor to perform
   * self-calibration.
   */
  Failure (2),

  /**
   * Transport open.  A value of 0x(00)40 confirms that the transport is open.
   */
  TransportOpen (6);

  private int bit;

  DataTwoStatus(int bit) {
    this.bit = bit;
  }

  /**
   * Determines the status for a given data two field of a response.
   * @param dataTwo   The data two field of a response.
   * @return          The status indicated by the data two field.
   */
  public static DataTwoStatus fromValue(byte dataTwo) {
    // Stays null when no recognised bit is set.
    DataTwoStatus status = null;
    for (DataTwoStatus dataTwoElement : values()) {

      // Bits come from the constructor, not the ordinal, so bits 3-5 and 7 are never reported.
      int mask = 1 << dataTwoElement.bit;
      if ((mask & dataTwo) == mask) {

        status = dataTwoElement;
        // Stops at the first match in declaration order, so only the lowest recognised bit is
        // returned; for example, 0x41 yields Initializing.
        break;

      }

    }
    return status;
  }

}
