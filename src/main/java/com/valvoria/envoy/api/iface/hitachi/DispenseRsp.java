/*
 * Interprets a dispense response. It inherits stacked and fed counts from StackedAndFedNotesRsp,
 * builds four detail views over the same bytes in the constructor, maps the status byte at index
 * 15 to text, and reads per-room dispense counts from positions 248 to 255. These positions are
 * absolute, not relative to a packet id index as in the InfoRsp-based classes.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class DispenseRsp extends StackedAndFedNotesRsp {
  private StackedNotesByDenomAndDestinationRsp stackedNotesByDenomRsp;
  private RejectedNotesByDenomAndSourceRsp rejectedNotesBySource;
  private RejectedNotesByDenomAndDestinationRsp rejectedNotesByDest;
  private MisfedNotesRsp misfedNotesRsp;


  public DispenseRsp(byte[] byteResponse) {
    super(byteResponse);
    stackedNotesByDenomRsp = new StackedNotesByDenomAndDestinationRsp(byteResponse);
    rejectedNotesBySource = new RejectedNotesByDenomAndSourceRsp(byteResponse);
    rejectedNotesByDest = new RejectedNotesByDenomAndDestinationRsp(byteResponse);
    misfedNotesRsp = new MisfedNotesRsp(byteResponse);
  }

  @Override
  public String responseCodeDescription() {
    String responseCodeDescription;
    // Index 15 holds the response code. Codes not listed, such as 0x01, fall to the last branch.
    if (getByteResponse()[15] == (byte) 0x00) {
      responseCodeDescription = "Normal End.";
    } else if (getByteResponse()[15] == (byte) 0x03) {
      responseCodeDescription = "End with Warning. Notes rejected.";
    } else if (getByteResponse()[15] == (byte) 0x40) {
      responseCodeDescription = "End with Warning. Denomination code error.";
    } else if (getByteResponse()[15] == (byte) 0x50) {
      responseCodeDescription = "End with Warning. Zero BV memory full.";
    } else if (getByteResponse()[15] == (byte) 0x71) {
      responseCodeDescription = "End with Warning. Note shortage";
    } else if (getByteResponse()[15] == (byte) 0x80) {
      responseCodeDescription = "Abnormal End.";
    } else if (getByteResponse()[15] == (byte) 0x81) {
      responseCodeDescription = "Abnormal End. Note shortage.";
    } else if (getByteResponse()[15] == (byte) 0xFF) {
      responseCodeDescription = "Invalid Command.";
    } else {
      responseCodeDescription = "Invalid Dispense By Room response code from HCM2.";
    }
    return responseCodeDescription;
  }

  public StackedNotesByDenomAndDestinationRsp getStackedNotesByDenomAndDestinationRsp() {
    return stackedNotesByDenomRsp;
  }

  public RejectedNotesByDenomAndSourceRsp getRejectedNotesByDenomAndSourceRsp() {
    return rejectedNotesBySource;
  }

  public RejectedNotesByDenomAndDestinationRsp getRejectedNotesByDenomAndDestinationRsp() {
    return rejectedNotesByDest;
  }

  public MisfedNotesRsp getMisfedNotesRsp() {
    return misfedNotesRsp;
  }

  public int getRoom2ADispenseCount() {
    // Two bytes form a big-endian unsigned count, and masking with 0xFF stops sign extension.
    // Bytes 0x01 and 0x2C give 256 + 44 = 300, and the range is 0 to 65535.
    return ((getByteResponse()[248] & 0xFF) << 8) | (getByteResponse()[249] & 0xFF);
  }

  /**
   * Same layout as room 2A at the next pair of bytes. The array must be at least 256 bytes long
   * for the room 5A read.
   */
  public int getRoom3ADispenseCount() {
    return ((getByteResponse()[250] & 0xFF) << 8) | (getByteResponse()[251] & 0xFF);
  }

  public int getRoom4ADispenseCount() {
    return ((getByteResponse()[252] & 0xFF) << 8) | (getByteResponse()[253] & 0xFF);
  }

  public int getRoom5ADispenseCount() {
    return ((getByteResponse()[254] & 0xFF) << 8) | (getByteResponse()[255] & 0xFF);
  }
}
