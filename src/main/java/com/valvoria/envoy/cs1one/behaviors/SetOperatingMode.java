/*
 * Sends a four-byte request of STX, 'E', a mode byte and ETX, where the mode byte comes from the
 * SetOperatingModePrm given to the constructor. It wraps the reply code of a valid 5-byte reply in
 * a CommonRsp. The mode byte is fixed at construction, so sending the other setting needs a new
 * instance. perform stops at the first failing step and returns false.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.CommonRsp;
import com.valvoria.envoy.cs1one.SetOperatingModePrm;

import org.apache.logging.log4j.Logger;

public class SetOperatingMode extends Cs1OneBehavior {
  private static final String BEHAVIOR_NAME = "SetOperatingMode";
  private static final byte COMMAND_CODE = 69;             // 'E'
  /**
   * Sent when parameters.getEnabled() is true; DISABLE_MODES is sent otherwise.
   */
  private static final byte ENABLE_MODES = 51;             // '3'
  private static final byte DISABLE_MODES = 48;            // '0'
  private static final int TIMEOUT = 250;
  private static final int EXPECTED_LENGTH = 5;

  private Bytestring command;
  private CommonRsp result;

  public SetOperatingMode(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetOperatingModePrm parameters) {
    super(communicationLink, deviceState, deviceLog);
    command = new Bytestring(0);
    command.appendB(Ascii.STX.getByte());
    command.appendB(COMMAND_CODE);
    // parameters must not be null, because getEnabled is called on it here; for example, enabled
    // set to true gives the frame STX 'E' '3' ETX.
    command.appendB(parameters.getEnabled() ? ENABLE_MODES : DISABLE_MODES);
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
          // Only the reply code is kept; nothing in the reply confirms which mode was applied.
          result = new CommonRsp(code);
        }
      }
    }

    return successful;
  }

  /**
   * Null until perform succeeds.
   */
  public CommonRsp getResult() {
    return result;
  }
}
