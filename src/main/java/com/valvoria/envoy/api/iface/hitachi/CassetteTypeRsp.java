package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Reads the cassette type and room operation bytes of one response, located by offsets from the
 * packet id position that InfoRsp finds using the two id bytes passed in the constructor.
 */
public class CassetteTypeRsp extends InfoRsp implements Serializable {

  public CassetteTypeRsp(byte[] byteResponse) {
    super(byteResponse, (byte) 0x05, (byte) 0x18);
  }

  /*
  Indicates type of installed cassette.
  RB = 0x01
  AB = 0x03
  MAB = 0x05
  Unloaded = 0x00
   */
  public String getCassette1Type() {
    // Cassette fields are spaced six bytes apart: cassette 1 at +6, then +12, +18, +24, +30.
    return decodeType(getByteResponse()[getPacketIdIndex() + 6]);
  }

  /*
  Indicates type of installed cassette.
  RB = 0x01
  AB = 0x03
  MAB = 0x05
  Unloaded = 0x00
   */
  public String getCassette2Type() {
    return decodeType(getByteResponse()[getPacketIdIndex() + 12]);
  }

  /*
  Indicates type of installed cassette.
  RB = 0x01
  AB = 0x03
  MAB = 0x05
  Unloaded = 0x00
   */
  public String getCassette3Type() {
    return decodeType(getByteResponse()[getPacketIdIndex() + 18]);
  }

  /*
Indicates type of installed cassette.
RB = 0x01
AB = 0x03
MAB = 0x05
Unloaded = 0x00
   */
  public String getCassette4Type() {
    return decodeType(getByteResponse()[getPacketIdIndex() + 24]);
  }

  /*
Indicates type of installed cassette.
RB = 0x01
AB = 0x03
MAB = 0x05
Unloaded = 0x00
   */
  public String getCassette5Type() {
    return decodeType(getByteResponse()[getPacketIdIndex() + 30]);
  }

  /*
Indicates note handling operation of room 1A.
 Unload = 0x00
 Recycle = 0x01
 Deposit = 0x02
 Dispense = 0x03
   */
  public String getOperationRoom1A() {
    // Room operation bytes for cassette 1 sit at +8, +9 and +10, two to four bytes after its type
    // byte at +6.
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 8]);
  }


  /*
  Indicates note handling operation of room 1B.
  Unload = 0x00
  Recycle = 0x01
  Deposit = 0x02
  Dispense = 0x03
  */
  public String getOperationRoom1B() {
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 9]);
  }

  /*
Indicates note handling operation of room 1C.
Unload = 0x00
Recycle = 0x01
Deposit = 0x02
Dispense = 0x03
   */
  public String getOperationRoom1C() {
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 10]);
  }

  /*
  Indicates note handling operation of room 2A.
  Unload = 0x00
  Recycle = 0x01
  Deposit = 0x02
  Dispense = 0x03
  */
  public String getOperationRoom2A() {
    // Rooms 2A to 5A each follow their cassette's type byte by two, for example 2A at +14 after
    // the type at +12.
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 14]);
  }

  /*
  Indicates note handling operation of room 3A.
  Unload = 0x00
  Recycle = 0x01
  Deposit = 0x02
  Dispense = 0x03
   */
  public String getOperationRoom3A() {
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 20]);
  }

  /*
  Indicates note handling operation of room 4A.
  Unload = 0x00
  Recycle = 0x01
  Deposit = 0x02
  Dispense = 0x03
   */
  public String getOperationRoom4A() {
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 26]);
  }

  /*
  Indicates note handling operation of room 5A.
  Unload = 0x00
  Recycle = 0x01
  Deposit = 0x02
  Dispense = 0x03
   */
  public String getOperationRoom5A() {
    return decodeRoomOperation(getByteResponse()[getPacketIdIndex() + 32]);
  }

  //RB = 0x01
  //AB = 0x03
  //MAB = 0x05
  //Unloaded = anything else
  private String decodeType(byte type) {
    // Any byte other than 0x01, 0x03 or 0x05 is reported as "Unloaded", not only 0x00.
    String cassType = "";
    switch (type) {
      case 0x1:
        cassType = "RB";
        break;
      case 0x3:
        cassType = "AB";
        break;
      case 0x5:
        cassType = "MAB";
        break;
      default:
        cassType = "Unloaded";
      }
    return cassType;
  }

  //Unload = 0x00
  //Recycle = 0x01
  //Deposit = 0x02
  //Dispense = 0x03
  private String decodeRoomOperation(byte type) {
    // A byte outside 0x00 to 0x03 matches no case, so the method returns an empty string rather
    // than a label.
    String cassOperation = "";
    switch (type) {
      case 0x0:
        cassOperation = "Unloaded";
        break;
      case 0x1:
        cassOperation = "Recycle";
        break;
      case 0x2:
        cassOperation = "Deposit";
        break;
      case 0x3:
        cassOperation = "Dispense";
        break;
    }
    return cassOperation;
  }
}
