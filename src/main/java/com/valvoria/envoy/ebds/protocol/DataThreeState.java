package com.valvoria.envoy.ebds.protocol;

/**
 * States that can potentially be set on the Data Three field of a state response payload.
 */
public enum DataThreeState {

  /**
   * Device stalled.  A value of 0x(00)01 indicates a stall condition is present at the device.
   */
  Stalled,

  /**
   * Flash download ready.  A value of 0x(00)02 indicates the device is ready to accept a flash download.
   */
  FlashDownloadReady,

  /**
   * Document cannot be retrieved.  A value of 0x(00)04 indicates that the document is or may be out of position and cannot be
   * retrieved.
   *
   * @deprecated
   */
  @Deprecated
  DocumentCannotBeRetrieved,

  /**
   * Raw barcode.  A value of 0x(00)08 indicates raw barcode data must be provided with the Read Image Result command if
   * barcode was read successfully.
   */
  RawBarcode,

  /**
   * Supports device capabilities command.  A value of 0x(00)10 indicates that the connected bill acceptor supports the dispatching of
   * the Data Device Capabilities response upon receipt of the Query Device Capabilities command.
   */
  SupportsDeviceCapabilitiesCommand,

  /**
   * Disabled.  A value of 0x(00)20 indicates in the absence of position errors that the bill acceptor is in service but disabled at
   * this time.
   */
  Disabled;

  /**
   * Determines the state represented by the data three field of an omnibus response.
   * @param dataThree Data three field of an omnibus response.
   * @return          The state indicated by the response.  {@code Null} if unrecognized state.
   */
  public static DataThreeState fromValue(byte dataThree) {
    // Stays null when none of bits 0-5 is set, including a zero byte.
    DataThreeState state = null;
    for (DataThreeState dts : values()) {
      // The bit position is the ordinal, so the deprecated constant must stay in place to keep the
      // later constants on bits 3-5.
      int mask = 1 << dts.ordinal();
      if ((mask & dataThree) == mask) {

        state = dts;
        // Only the lowest set bit is reported; for example, 0x21 yields Stalled and Disabled is
        // dropped.
        break;

      }

    }
    return state;
  }

}
