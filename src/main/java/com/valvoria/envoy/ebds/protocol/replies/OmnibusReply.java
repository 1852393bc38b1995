package com.valvoria.envoy.ebds.protocol.replies;

import com.valvoria.envoy.ebds.protocol.DataOneStatus;
import com.valvoria.envoy.ebds.protocol.DataThreeState;
import com.valvoria.envoy.ebds.protocol.DataTwoStatus;
import com.valvoria.envoy.ebds.protocol.DataZeroState;
import com.valvoria.envoy.ebds.protocol.MessageType;
import com.valvoria.envoy.ebds.protocol.Reply;

import java.util.List;

/**
 * Six data bytes, each decoded into its own field in order data zero to data five.
 */
public class OmnibusReply extends Reply {

  /**
   * Six data bytes plus five bytes of framing.
   */
  public static final int FRAMED_LENGTH = 11;
  static final int PAYLOAD_LENGTH = 6;
  private List<DataZeroState> dataZeroStates;
  private List<DataOneStatus> dataOneStatuses;
  private DataTwoStatus dataTwoStatus;
  private int dataTwoNoteIndex; // -- id of note acted upon
  private DataThreeState dataThreeState;
  private char dataFourIdentifier;
  private byte dataFiveVersionNumber; // -- version number


  /**
   * same length for all omnibus replies and thus the parent reply class
   *
   * @return the total framed length of the reply
   */
  @Override
  public int getFramedLength() {
    return OmnibusReply.FRAMED_LENGTH;
  }

  @Override
  public MessageType getMessageType() {
    return MessageType.OmnibusReply;
  }

  public List<DataZeroState> getDataZeroStates() {
    return this.dataZeroStates;
  }

  public List<DataOneStatus> getDataOneStatuses() {
    return this.dataOneStatuses;
  }

  public DataTwoStatus getDataTwoStatus() {
    return this.dataTwoStatus;
  }

  int getDataTwoNoteIndex() {
    return this.dataTwoNoteIndex;
  }

  public DataThreeState getDataThreeState() {
    return this.dataThreeState;
  }

  char getDataFourIdentifier() {
    return this.dataFourIdentifier;
  }

  public byte getDataFiveVersionNumber() {
    return this.dataFiveVersionNumber;
  }

  /**
   * Throws IllegalArgumentException when the byte holds no valid data zero state.
   */
  void objectifyDataZero(byte dataZero) throws IllegalArgumentException {
    this.dataZeroStates = DataZeroState.fromValue(dataZero);
  }

  void objectifyDataOne(byte dataOne) {
    this.dataOneStatuses = DataOneStatus.fromValue(dataOne);
  }

  void objectifyDataTwo(byte dataTwo) {
    this.dataTwoStatus = DataTwoStatus.fromValue(dataTwo);
    // bits 3 to 5 of data two hold the note index
    var indexMask = 0x38; // 00111000
    // Example: data two 0x2A masks to 0x28, giving note index 5; the range is 0 to 7.
    var maskedIndex = dataTwo & indexMask;
    this.dataTwoNoteIndex = maskedIndex >> 3; // -- id of note acted upon
  }

  void objectifyDataThree(byte dataThree) {
    this.dataThreeState = DataThreeState.fromValue(dataThree);
  }

  void objectifyDataFour(byte dataFour) {
    // The raw byte becomes a char, so negative bytes map to values from 0xFF80 upward.
    this.dataFourIdentifier = (char) dataFour;
  }

  void objectifyDataFive(byte dataFive) {
    this.dataFiveVersionNumber = dataFive;
  }

  @Override
  public void objectifyData(byte[] serialized) throws IllegalArgumentException {
    // strictly an omnibus reply will be of 6 in length
    // extended replies add more parameters, but the first 6 are consistent with omnibus replies
    if (serialized == null || serialized.length != 6) {
      throw new IllegalArgumentException("Serialized ata must be of the correct length.");
    }
    this.objectifyDataZero(serialized[0]);
    this.objectifyDataOne(serialized[1]);
    this.objectifyDataTwo(serialized[2]);
    this.objectifyDataThree(serialized[3]);
    this.objectifyDataFour(serialized[4]);
    this.objectifyDataFive(serialized[5]);
  }
}
