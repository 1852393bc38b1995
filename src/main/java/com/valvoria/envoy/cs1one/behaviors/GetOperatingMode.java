/*
 * Asks the device which operating modes are enabled, using the three-byte command STX, 0x65, ETX,
 * and turns the mode byte of the reply into three flags. The command is built once in the
 * constructor and resent on every perform call. perform prepares the link, sends, reads with a 250
 * ms timeout and checks the reply with isValidResponse against seven bytes and the command code,
 * stopping at the first step that fails. Only a reply that passes yields an OperatingModeRsp for
 * getResult.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.OperatingModeRsp;

import org.apache.logging.log4j.Logger;

public class GetOperatingMode extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME = "GetOperatingMode";
    private static final byte COMMAND_CODE = (byte) 0x65;

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 7;

    // Message offsets
    private static final int OFFSET_OPERATING_MODE = 4;

    // Member variables
    private Bytestring command = new Bytestring(0);
    /**
     * Null until perform succeeds; a later failed perform leaves the earlier value in place.
     */
    private OperatingModeRsp result;

    public GetOperatingMode(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
    {
        super(communicationLink, deviceState, deviceLog);

        // Append command bytes
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB(Ascii.ETX.getByte());
    }

    @Override
    public String getBehaviorName()
    {
        return BEHAVIOR_NAME;
    }

    @Override
    public boolean perform() throws APICommandException
    {
        // 1. Prepare communications link
        boolean successful = prepareCommunicationLink();

        // 2. Send message
        if (successful)
        {
            successful = sendMessage(command);
        }

        // 3. Read response message
        if (successful)
        {
            Bytestring response = readMessage(TIMEOUT);

            // 4. Parse response
            successful = isValidResponse(response, EXPECTED_LENGTH, COMMAND_CODE);
            if (successful)
            {
                CS1oneReplyCodes replyCode = getReplyCode(response);
                byte enabledModes = response.getByte(OFFSET_OPERATING_MODE);

                // Example: a mode byte of 0x04 gives acceptance true but validation and deposition
                // false, while 0x03 sets all three; bit 2 shows up only through acceptance. The
                // mask also makes the byte's sign irrelevant.
                boolean acceptance = (enabledModes & 0x07) != 0; // Any of the 3 low mode bits is ON
                boolean validation = (enabledModes & 0x02) == 0x02; // Bit 1 is validation mode
                boolean deposition = (enabledModes & 0x01) == 0x01; // Bit 0 is deposition mode

                result = new OperatingModeRsp(replyCode, acceptance, validation, deposition);
            }
        }

        return successful;
    }

    public OperatingModeRsp getResult()
    {
        return result;
    }
}
