/*
 * Sends STX 'W' ETX and waits up to TIMEOUT for a 5-byte reply whose reply code is kept in a
 * CommonRsp; this is the longest single wait among these classes apart from ReadDeviceHistory's
 * step two. Each step runs only if the one before it succeeded.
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

public class StartWelding extends Cs1OneBehavior {
  private static final String BEHAVIOR_NAME = "StartWelding";
  private static final byte COMMAND_CODE = 87;             // 'W'
  private static final int TIMEOUT = 120000;
  private static final int EXPECTED_LENGTH = 5;

  private Bytestring command;
  private CommonRsp result;

  public StartWelding(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
    super(communicationLink, deviceState, deviceLog);
    // A fixed three-byte frame, reused by each perform call.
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
          // Set only after the reply passes isValidResponse, so a failed perform leaves result
          // unchanged.
          result = new CommonRsp(code);
        }
      }
    }

    return successful;
  }

  /**
   * Null until the first successful perform.
   */
  public CommonRsp getResult() {
    return result;
  }
}
