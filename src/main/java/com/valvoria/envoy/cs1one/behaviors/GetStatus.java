/*
 * Polls the dispenser status with the three-byte command STX, 0x53, ETX and reports four
 * button-pressed flags. perform prepares the link, sends, and waits up to 4,000 ms for a reply,
 * against 250 ms in the other requests here. It checks for a nine-byte reply carrying the command
 * code before decoding and stops at the first failed step. getBehaviorName reports
 * "GetDispenserStatus" rather than the class name.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.StatusRsp;

import org.apache.logging.log4j.Logger;

public class GetStatus extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME = "GetDispenserStatus";
    private static final byte COMMAND_CODE = (byte) 0x53;

    // Timing and overhead values
    private static final int TIMEOUT = 4_000; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 9;

    // Message offsets
    private static final int OFFSET_BUTTON_PRESSED_STATES = 7;

    // Member variables
    private Bytestring command = new Bytestring(0);
    /**
     * Null until perform succeeds; a failed later poll leaves the previous status in place.
     */
    private StatusRsp result;

    public GetStatus(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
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

                // Reads bits 0, 1, 2 and 3 of byte 7 and passes them to StatusRsp in that order;
                // no other bit of that byte is read.
                boolean one = response.getBit(OFFSET_BUTTON_PRESSED_STATES, 0);
                boolean two = response.getBit(OFFSET_BUTTON_PRESSED_STATES, 1);
                boolean three = response.getBit(OFFSET_BUTTON_PRESSED_STATES, 2);
                boolean four = response.getBit(OFFSET_BUTTON_PRESSED_STATES, 3);

                result = new StatusRsp(replyCode, one, two, three, four);
            }
        }

        return successful;
    }

    public StatusRsp getResult()
    {
        return result;
    }
}
