/*
 * Sends the fixed three-byte request STX 'i' ETX, reads one reply within TIMEOUT, and turns a
 * valid 35-byte reply into a ValidationVersionRsp holding the reply code and a 30-character
 * version text. Link preparation, sending, reading and validation run in that order, and the first
 * failing step ends perform with false and leaves result untouched.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.ValidationVersionRsp;

import org.apache.logging.log4j.Logger;

public class GetValidationVersion extends Cs1OneBehavior {
  private static final String BEHAVIOR_NAME = "GetValidationVersion";
  private static final byte COMMAND_CODE = 105;            // 'i'
  private static final int TIMEOUT = 250;
  /**
   * This is the whole reply length passed to isValidResponse; the version field lies inside it at
   * bytes 4 to 33.
   */
  private static final int EXPECTED_LENGTH = 35;

  private static final int OFFSET_VALIDATION_VERSION = 4;
  private static final int LENGTH_VALIDATION_VERSION = 30;

  private Bytestring command;
  private ValidationVersionRsp result;

  public GetValidationVersion(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
    super(communicationLink, deviceState, deviceLog);
    // The request is built once here and reused unchanged by every perform call.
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
          String str;

          code = getReplyCode(response);
          // end index is inclusive
          str = new String(response.getSubstring(OFFSET_VALIDATION_VERSION, OFFSET_VALIDATION_VERSION + LENGTH_VALIDATION_VERSION - 1));
          result = new ValidationVersionRsp(code, str);
        }
      }
    }

    return successful;
  }

  /**
   * Holds null until a perform call has succeeded.
   */
  public ValidationVersionRsp getResult() {
    return result;
  }
}
