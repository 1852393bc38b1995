package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.DoorOpenDelayRsp;
import com.valvoria.envoy.cs1one.SetDoorOpenDelayPrm;

import org.apache.logging.log4j.Logger;

/**
 * Has only a set form. The reply still carries the delay the device reports, as two ASCII digits.
 */
public class GetSetDoorOpenDelay extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "DoorOpenDelay";
    private static final byte COMMAND_CODE = (byte) 0x21;

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 7;

    // Message offsets
    private static final int OFFSET_DOOR_OPEN_DELAY = 4;
    private static final int LENGTH_DOOR_OPEN_DELAY = 2;

    // Member variables
    private String behaviorNamePrefix;
    private Bytestring command;
    private DoorOpenDelayRsp result;

    /**
     * The delay is zero-padded to two digits, so 5 is sent as "05". A value of 100 or more gives
     * three digits and makes the frame one byte longer.
     */
    public GetSetDoorOpenDelay(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetDoorOpenDelayPrm parameters)
    {
        super(communicationLink, deviceState, deviceLog);

        // Get the desired door open delay time from the parameters & format accordingly
        String doorOpenDelay = String.format("%02d", parameters.getDoorOpenDelay());

        // Append command bytes
        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'T'); // Door open delay setting
        command.appendB((byte) 'S'); // To SET the data
        // getBytes uses the platform charset. This is fine for digits, but a negative delay adds a
        // '-' byte.
        command.append(doorOpenDelay.getBytes()); // New delay value
        command.appendB(Ascii.ETX.getByte());

        behaviorNamePrefix = "Set";
    }

    @Override
    public String getBehaviorName()
    {
        return String.format("%s%s", behaviorNamePrefix, BEHAVIOR_NAME_SUFFIX);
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
            // The delay is bytes 4 to 5 (4 + 2 - 1 = 5, inclusive). A non-digit there makes
            // parseInt throw NumberFormatException past the boolean result.
            if (successful)
            {
                // Get reply code from the response
                CS1oneReplyCodes replyCode = getReplyCode(response);

                // Convert the ASCII response to a readable string
                String strDoorOpenDelay = new String(response.getSubstring(OFFSET_DOOR_OPEN_DELAY, OFFSET_DOOR_OPEN_DELAY + LENGTH_DOOR_OPEN_DELAY - 1));

                // Finally convert to an integer
                int doorOpenDelay = Integer.parseInt(strDoorOpenDelay);

                result = new DoorOpenDelayRsp(replyCode, doorOpenDelay);
            }
        }

        return successful;
    }

    /**
     * Stays null until perform succeeds.
     */
    public DoorOpenDelayRsp getResult()
    {
        return result;
    }
}
