/*
 * Maps numeric device reply codes to named constants, each carrying its code and a fixed
 * description. fromInt is the single lookup path: it scans values() for a code within one byte and
 * otherwise yields INVALID. fromHex parses the text in base 16 and hands the number to fromInt, so
 * both entry points return the same constant for the same code.
 */
package com.valvoria.envoy.api.enumtypes;

import java.io.Serializable;

/**
 * Format - ENUM Name(code, "Description")
 *
 * Unknown codes and unparsable hex strings map to INVALID.
 */
@Deprecated
public enum CS1oneReplyCodes implements Serializable {

  /**
   * Codes are listed in ascending order with no repeats, but they have gaps (nothing for 0x01 or
   * 0x03 to 0x0F, for example). That is why fromInt searches the constants rather than indexing by
   * value.
   */
  OK(0x00, "OK"),
  BAG_NOT_EMPTY(0x02, "Bag not empty"),
  JAM_INPUT_ERROR(0x10, "Jam Input Sensor Error"),
  JAM_SPOT_1_ERROR(0x11, "Jam Spot 1 Sensor Error"),
  JAM_SPOT_2_ERROR(0x12, "Jam Spot 2 Sensor Error"),
  JAM_SPOT_3_ERROR(0x13, "Jam Spot 3 Sensor Error"),
  JAM_SPOT_4_ERROR(0x14, "Jam Spot 4 Sensor Error"),
  JAM_SPOT_5_ERROR(0x15, "Jam Spot 5 Sensor Error"),
  JAM_SPOT_6_ERROR(0x16, "Jam Spot 6 Sensor Error"),
  JAM_EXIT_DOC_ERROR(0x17,
                     "Jam Exit Doc Error"),
  LED_IN_ANOMALY_ERROR(0x18, "Input Sensor Anomaly Error"),
  LED_1_ANOMALY_ERROR(0x19, "Spot 1 Sensor Anomaly Error"),
  LED_2_ANOMALY_ERROR(0x1a, "Spot 2 Sensor Anomaly Error"),
  LED_3_ANOMALY_ERROR(0x1b, "Spot 3 Sensor Anomaly Error"),
  LED_4_ANOMALY_ERROR(0x1c, "Spot 4 Sensor Anomaly Error"),
  LED_5_ANOMALY_ERROR(0x1d, "Spot 5 Sensor Anomaly Error"),
  LED_6_ANOMALY_ERROR(0x1e, "Spot 6 Sensor Anomaly Error"),
  DOC_ALIGNMENT_FAILED(0x1f, "Document alignment failed"),
  CALIB_LED_1_ERROR(0x21, "LED 1 Calibration Error"),
  CALIB_LED_2_ERROR(0x22, "LED 2 Calibration Error"),
  CALIB_LED_3_ERROR(0x23, "LED 3 Calibration Error"),
  CALIB_LED_4_ERROR(0x24, "LED 4 Calibration Error"),
  CALIB_LED_5_ERROR(0x25, "LED 5 Calibration Error"),
  CALIB_LED_6_ERROR(0x26, "LED 6 Calibration Error"),
  VERIFY_IRB_1_ERROR(0x27, "IR_B 1 Verification Error"),
  VERIFY_IRB_2_ERROR(0x28, "IR_B 2 Verification Error"),
  VERIFY_IRB_3_ERROR(0x29, "IR_B 3 Verification Error"),
  VERIFY_IRB_4_ERROR(0x2a, "IR_B 4 Verification Error"),
  VERIFY_IRB_5_ERROR(0x2b, "IR_B 5 Verification Error"),
  VERIFY_IRB_6_ERROR(0x2c, "IR_B 6 Verification Error"),
  BAG_FULL_BY_COUNT(0x2f, "Bag full by counter"),
  CALIB_PHOTO_ERROR(0x30, "Calibration Photo Error"),
  CALIB_COEFF_ERROR(0x31, "Calibration Coefficient Error"),
  CALIB_OPEN_ERROR(0x32, "Calibration Open Error"),
  FEEDER_OPEN(0x33, "Feeder open"),
  LED_IR_CALIB_ERROR(0x34, "Spot Not Calibrated Error"),
  BARCODE_BAG_NOT_PRESENT_ERROR(0x35, "Bag Barcode Not Present Error"),
  BARCODE_BAG_NOT_PRESENT(0x36, "Bag barcode not present"),
  BARCODE_BAG_INS_ERR(0x37, "Invalid Bag Barcode Error"),
  BARCODE_NO_DATA(0x38, "No barcode data"),
  COVER_OPEN_ACQ_ERROR(0x39, "Cover open in ACQ"),
  COVER_OPEN_DEP_ERROR(0x3a, "Cover open in DEP"),
  ENC_ERROR(0x3b, "Encoder Error"),
  ENC_DEP_ERROR(0x3c, "Encoder Error in DEP"),
  SOLDER_WELDING_COMPLETED(0x3e, "Bag Sealing Completed"),
  USER_NOT_PRESENT_ERROR(0x40, "User Not Present Error"),
  USER_LIST_ERROR(0x41, "Invalid User List Error"),
  SOLDER_NOT_PRESENT_ERROR(0x60, "Welding Module Not Present Error"),
  SOLDER_ANSWER_ERROR(0x61, "Welding Module Communication Error"),
  SOLDER_PALETTE_OPEN_ERROR(0x62, "Welding Palette Open Error"),
  SOLDER_BAR_CLOSE_ERROR(0x63, "Welding Bar Closed Error"),
  SOLDER_SAFE_OPEN_ERROR(0x64, "Safe Open Error"),
  SOLDER_TIMEOUT_ERROR(0x65, "Welding Timeout Error"),
  SOLDER_BAG_NOT_PRESENT_ERROR(0x66, "Bag Not Present Error"),
  SOLDER_BUSY(0x70, "Welding Module Busy"),
  SOLDER_CURRENT_LIMIT_ERROR(0x71, "Welding Current Limit Error"),
  SOLDER_PWM_UP_ERROR(0x72, "Welding PWM UP Error"),
  SOLDER_PWM_DOWN_ERROR(0x73, "Welding PWM DOWN Error"),
  SOLDER_V_UP_ERROR(0x74, "Welding V UP Error"),
  SOLDER_V_DOWN_ERROR(0x75, "Welding V DOWN Erroor"),
  SAFE_DOOR_CLOSED(0x76, "Safe door closed"),
  SOLDER_DOOR_ALREADY_OPEN(0x77, "Safe door already open"),
  SOLDER_MOTOR_BAG_ERROR(0x78, "Welding Bag Motor Error"),
  SOLDER_MICRO_ERROR(0x79, "Welding Bag Microprocessor Error"),
  SOLDER_BAG_FULL_ERROR(0x81, "Bag Full By Sensor"),
  SOLDER_CALIB_BAG_FULL_ERROR(0x82, "Bag Full Calibration Error"),
  SOLDER_HOPPER_ERROR(0x83, "Hopper Error"),
  SOLDER_PHOTO_BAGFULL_DISABLED_ERROR(0x84, "Photo Bag Full Disabled Error"),
  INVALID_PASSWORD(0x8a, "Invalid Password"),
  INVALID_CURRENCY(0x8b, "Invalid Currency"),
  TEMPLATE_NOT_PRESENT(0x8c, "Template not present"),
  DEVICE_BUSY(0x8d, "Device busy"),
  DIAGNOSTIC_MODE(0x8e, "Device in diagnostic mode"),
  SOLDER_DOWNLOAD_ERROR(0x8f, "Solder Download Failed Error"),
  COMMAND_ERROR(0x90, "Command Error"),
  PARAMETER_ERROR(0x91, "Parameter Error"),
  COMMAND_NOT_EXE_ERROR(0x93, "Command Not Executable Error"),
  COMMAND_FAILED_ERROR(0x94, "Command Failed Error"),
  FILE_OPEN_ERROR(0x9a, "File Open Error"),
  EXT_FLASH_ERASE_ERROR(0xa0, "Flash Erase Error"),
  EXT_FLASH_PROGRAM_ERROR(0xa1, "Flash Program Error"),
  EEPROM_ERROR(0xa5, "EEPROM Error"),
  BT_ERROR(0xaa, "BT Error"),
  SFO_ERROR(0xab, "SFO Error"),
  POWEROFF_DOC_ERROR(0xb0, "Power-off During Document Handling Error"),
  POWEROFF_WELDING_ERROR(0xb1, "Power-off During Welding Bag Error"),
  SYSTEM_ERROR(0xff, "System Error"),
  /**
   * Its code 0x100 lies outside the one-byte range that fromInt searches, so no input can match it
   * in the loop; it is reached only as the default result.
   */
  INVALID(0x100, "Invalid Reply Code");

  /**
   * Set once by the constructor; no method here changes it afterwards.
   */
  private int value;
  private String description;

  private CS1oneReplyCodes(int value, String description) {
    this.value = value;
    this.description = description;
  }

  public int getValue() {
    return this.value;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * Scans the constants in declaration order and stops at the first match, which is the only one
   * because codes are unique. For example, 0x91 gives PARAMETER_ERROR. 0x01 is in range but
   * unmatched, and -1 or 0x100 skip the loop entirely; all three give INVALID.
   */
  public static CS1oneReplyCodes fromInt(int value) {
    CS1oneReplyCodes replyCode = INVALID;

    // Limits the search to a single byte, which keeps INVALID's own code from ever matching.
    if (0x00 <= value && value <= 0xFF) {
      for (CS1oneReplyCodes rc : values()) {
        if (rc.getValue() == value) {
          replyCode = rc;
          break;
        }
      }
    }
    return replyCode;
  }

  /**
   * Takes bare hex digits in either case: "3a" parses to 58 and gives COVER_OPEN_ACQ_ERROR, and
   * "FF" gives SYSTEM_ERROR. A "0x" prefix or a null makes Integer.parseInt throw
   * NumberFormatException, which is caught here. "-1" parses, but fromInt then rejects it as out
   * of range.
   */
  public static CS1oneReplyCodes fromHex(String value) {
    try {
      return fromInt(Integer.parseInt(value, 16));
    } catch (NumberFormatException nfe) {
      return INVALID;
    }
  }
}
