/*
 * Sends the three-byte request STX 'O' ETX, waits up to TIMEOUT for a reply, and wraps the reply
 * code of a valid 5-byte reply in a CommonRsp. Prepare, send, read and validate each run only if
 * the step before succeeded, and the first failure makes perform return false.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.CommonRsp;

import org.apache.logging.log4j.Logger;

public class OpenSafeDoor extends Cs1OneBehavior {
  private static final String BEHAVIOR_NAME = "OpenSafeDoor";
  private static final byte COMMAND_CODE = 79;             // 'O'
  private static final int TIMEOUT = 50000;
  /**
   * Only the reply code is taken from these 5 bytes; no other field is read.
   */
  private static final int EXPECTED_LENGTH = 5;

  private Bytestring command;
  private CommonRsp result;

  public OpenSafeDoor(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
    super(communicationLink, deviceState, deviceLog);
    command = new Bytestring(0);
    command.appendB(Ascii.STX.getByte());
    command.appendB(COMMAND_CODE);
    command.appendB(Ascii.ETX.getByte());
  }

  @Override
  public String getBehaviorName() {
    return BEHAVIOR_NAME;
  }

  @Override
  public boolean perform() throws APICommandException {
    boolean successful;

    successful = prepareCommunicationLink();
    if (successful) {
      successful = sendMessage(command);
      if (successful) {
        Bytestring response;

        response = readMessage(TIMEOUT);
        successful = isValidResponse(response, EXPECTED_LENGTH, COMMAND_CODE);
        if (successful) {
          CS1oneReplyCodes code;

          code = getReplyCode(response);
          // result is assigned only here, so after a failed perform getResult returns null or the
          // response of an earlier successful call.
          result = new CommonRsp(code);
        }
      }
    }

    return successful;
  }

  public CommonRsp getResult() {
    return result;
  }
}
