/*
 * Extracts firmware name-and-version strings from a response at fixed absolute offsets. Each slot
 * is 16 name bytes followed by 8 version bytes, and slots start 32 bytes apart from 82. It also
 * builds a BillValidatorIdRsp over the same bytes and maps the status byte at index 15 to text.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class FirmwareVersionRsp extends Response {
  private BillValidatorIdRsp billValidatorIdRsp;

  public FirmwareVersionRsp(byte[] byteResponse) {
    super(byteResponse);
    this.billValidatorIdRsp = new BillValidatorIdRsp(byteResponse);
  }

  public String getHcm2BootFirmware() {
    return getFirmwareString(82);
  }

  public String getFPGAFirmware() {
    return getFirmwareString(114);
  }

  public String getHCM2MainFirmware() {
    return getFirmwareString(146);
  }

  public String getHCM2AuthenticationFirmware() {
    return getFirmwareString(178);
  }

  public String getBV1Firmware() {
    return getFirmwareString(210);
  }

  public BillValidatorIdRsp getBillValidatorIdRsp() {
    return billValidatorIdRsp;
  }

  private String getFirmwareString(int startPosition) {
    byte[] name = new byte[16];
    // The slot at 82 copies bytes 82 to 97 as the name and 98 to 105 as the version, leaving 106
    // to 113 unread. The array must reach startPosition + 24.
    System.arraycopy(getByteResponse(), startPosition, name, 0, 16);
    byte[] version = new byte[8];
    System.arraycopy(getByteResponse(), startPosition + 16, version, 0, 8);
    StringBuilder output = new StringBuilder("");
    for (int i = 0; i < 16; i++) {
      // Each signed byte becomes a char of the same numeric value through a decimal string round
      // trip. Bytes above 0x7F give negative values that cast to chars near 0xFFFF, and zero bytes
      // stay in the string as NUL characters.
      output.append((char) Integer.parseInt(String.valueOf(name[i])));
    }

    for (int i = 0; i < 8; i++) {
      output.append((char) Integer.parseInt(String.valueOf(version[i])));
    }

    return output.toString();
  }

  @Override
  public String responseCodeDescription() {
    String responseCodeDescription;
    if (getByteResponse()[15] == (byte) 0x00) {
      responseCodeDescription = "Normal End.";
    } else if (getByteResponse()[15] == (byte) 0x70) {
      responseCodeDescription = "Command issued but not after power on.";
    } else if (getByteResponse()[15] == (byte) 0x80) {
      responseCodeDescription = "Abnormal End.";
    } else if (getByteResponse()[15] == (byte) 0xFF) {
      responseCodeDescription = "Invalid command.";
    } else {
      responseCodeDescription = "Invalid Get Firmware Version response code from HCM2.";
    }
    return responseCodeDescription;
  } 
  
  
}
