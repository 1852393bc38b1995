/*
 * Reads the device history in two request/reply rounds that share one command buffer. The frame
 * STX 'K' 'i' ETX asks for the history size, and the same frame with byte 2 changed to 'd' asks
 * for the history itself. Step one stores the reply code and the parsed size in fields, and step
 * two uses that size to check its reply length and to cut out the history text. perform runs step
 * two only after step one succeeds and always builds a DeviceHistoryRsp from whatever the fields
 * hold.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.DeviceHistoryRsp;

import org.apache.logging.log4j.Logger;

public class ReadDeviceHistory extends Cs1OneBehavior {
  private static final String BEHAVIOR_NAME = "ReadDeviceHistory";
  private static final byte COMMAND_CODE = 75;             // 'K'
  /**
   * This is the index of the step byte in the command: 0 is STX, 1 is 'K' and 2 is the step.
   */
  private static final int OFFSET_STEP = 2;

  private static final byte STEP_ONE = 105;                // 'i'
  private static final int STEP_ONE_TIMEOUT = 250;
  private static final int STEP_ONE_EXPECTED_LENGTH = 12;
  private static final int STEP_ONE_OFFSET_SIZE = 4;
  private static final int STEP_ONE_LENGTH_SIZE = 7;

  private static final byte STEP_TWO = 100;                // 'd'
  private static final int STEP_TWO_TIMEOUT = 3000000;
  private static final int STEP_TWO_EXPECTED_LENGTH_BASE = 5;
  private static final int STEP_TWO_OFFSET_DEVICE_HISTORY = 4;

  private Bytestring command;
  private CS1oneReplyCodes replyCode;
  private int deviceHistorySize;
  private String deviceHistory;
  private DeviceHistoryRsp result;

  public ReadDeviceHistory(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
    super(communicationLink, deviceState, deviceLog);
    command = new Bytestring(0);
    command.appendB(Ascii.STX.getByte());
    command.appendB(COMMAND_CODE);
    command.appendB(STEP_ONE);
    command.appendB(Ascii.ETX.getByte());
    // The value -1 stays in place when step one fails, so a failed perform reports a size of -1.
    deviceHistorySize = -1;
  }

  @Override
  public String getBehaviorName() {
    return BEHAVIOR_NAME;
  }

  boolean performStepOne() throws APICommandException {

    boolean successful;

    successful = prepareCommunicationLink();
    if (successful) {
      successful = sendMessage(command);
      if (successful) {
        Bytestring response;

        response = readMessage(STEP_ONE_TIMEOUT);

        successful = isValidResponse(response, STEP_ONE_EXPECTED_LENGTH, COMMAND_CODE);

        if (successful) {
          replyCode = getReplyCode(response);
          // end index is inclusive
          deviceHistorySize = Integer.parseInt(new String(response.getSubstring(STEP_ONE_OFFSET_SIZE, STEP_ONE_OFFSET_SIZE + STEP_ONE_LENGTH_SIZE - 1)));
        }
      }
    }

    return successful;
  }

  @Override
  int getInterCharacterTimeout() {
    return STEP_TWO_TIMEOUT;
  }

  boolean performStepTwo() throws APICommandException {

    boolean successful;

    // Overwrites the step byte in place, so the buffer still holds 'd' after this call.
    command.setByte(OFFSET_STEP, STEP_TWO);

    successful = prepareCommunicationLink();
    if (successful) {
      successful = sendMessage(command);
      if (successful) {
        Bytestring response;

        response = readMessage(STEP_TWO_TIMEOUT);

        successful = (response != null);

        if (successful) {
          // The checks are done inline, with a minimum length instead of a fixed one; for a size
          // of 250 the reply needs at least 255 bytes.
          successful = ((STEP_TWO_EXPECTED_LENGTH_BASE + deviceHistorySize) <= response.getLength());
          if (successful) {
            successful = (response.getByte(0) == Ascii.STX.getByte());
            if (successful) {
              successful = (response.getByte(response.getLength() - 1) == Ascii.ETX.getByte());
              if (successful) {
                successful = (response.getByte(1) == COMMAND_CODE);
              }
            }
          }
        }

        if (successful) {
          replyCode = getReplyCode(response);
          // The inclusive end is 4 + size - 1, so a size of 250 takes bytes 4 to 253.
          deviceHistory = new String(response.getSubstring(STEP_TWO_OFFSET_DEVICE_HISTORY, STEP_TWO_OFFSET_DEVICE_HISTORY + deviceHistorySize - 1));
        }
      }
    }

    return successful;
  }

  @Override
  public boolean perform() throws APICommandException {
    boolean successful;

    successful = performStepOne();
    if (successful) {
      successful = performStepTwo();
    }

    // The response is built even on failure, so it may carry a null reply code or a null history.
    result = new DeviceHistoryRsp(replyCode, deviceHistorySize, deviceHistory);

    return successful;
  }

  public DeviceHistoryRsp getResult() {
    return result;
  }
}
