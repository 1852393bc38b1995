/*
 * Pairs each status with a short label and a longer sentence. Unlike EBDSState, it offers no
 * numeric conversion.
 */
package com.valvoria.envoy.api.enumtypes;

/**
 * Status values of an EBDS device.
 */
@Deprecated
public enum EBDSStatus {

  CHEATED("Cheated", "A cheat was detected."),
  REJECTED("Rejected", "Document was Rejected."),
  JAMMED("Jammed", "Document is Jammed."),
  STACKER_FULL("Stacker Full", "Stacker is Full."),
  CASSETTE_REMOVED("Cassette not Attached", "Cassette is not Attached."),
  PAUSED("Paused", "Acceptor is Paused."),
  CALIBRATION("Calibration", "Acceptor is Calibrating."),
  POWERUP("Power Up", "The device was reset."),
  INVALID_CMD("Invalid Command", "Bad command from host."),
  FAILURE("Failure", "Out of Service."),
  TRANSPORT_OPENED("Transport Opened", "The Recycle spool access panel is open."),
  STALLED("Stalled", "Device Stalled."),
  FLASH_DOWNLOAD("Flash Download", "Flash Download in progress."),
  RAWBARCODE("Raw Barcode", "Raw Barcode Conversion Error."),
  NODEVICECAP("Device Caps", "Device Capabilities not supported."),
  DISABLED("Disabled", "The Device is disabled."),
  INVALID_STATUS("Invalid Status", "Status is Invalid."),
  OK("OK", "All OK.");
  private String shortDesc;
  private String longDesc;

  private EBDSStatus(String shortDesc, String longDesc) {
    this.shortDesc = shortDesc;
    this.longDesc = longDesc;
  }

  /**
   * String concatenation and logging therefore show the short label, such as "Stacker Full",
   * rather than the constant name. valueOf still needs the constant name, such as STACKER_FULL.
   */
  public String toString() {
    return getShortDesc();
  }

  public String getShortDesc() {
    return shortDesc;
  }

  public String getLongDesc() {
    return longDesc;
  }
}
