package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.SessionTimeoutRsp;
import com.valvoria.envoy.cs1one.SetSessionTimeoutPrm;

import org.apache.logging.log4j.Logger;

/**
 * Has only a set form. 'b' selects the setting, and the eight-byte reply echoes a three-digit
 * ASCII timeout.
 */
public class GetSetSessionTimeout extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "SessionTimeout";
    private static final byte COMMAND_CODE = (byte) 0x21;

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 8;

    // Message offsets
    private static final int OFFSET_SESSION_TIMEOUT = 4;
    private static final int LENGTH_SESSION_TIMEOUT = 3;

    // Member variables
    private String behaviorNamePrefix;
    private Bytestring command;
    private SessionTimeoutRsp result;

    /**
     * The timeout is zero-padded to three digits, so 30 is sent as "030". Values of 1000 or more,
     * or negative values, change the frame length.
     */
    public GetSetSessionTimeout(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetSessionTimeoutPrm parameters)
    {
        super(communicationLink, deviceState, deviceLog);

        // Get the desired timeout from the parameters & format accordingly
        String sessionTimeout = String.format("%03d", parameters.getSessionTimeout());

        // Append command bytes
        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'b'); // Session timeout setting
        command.appendB((byte) 'S'); // To SET the data
        command.append(sessionTimeout.getBytes()); // New timeout value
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
            // The timeout is bytes 4 to 6 (4 + 3 - 1 = 6, inclusive). Non-digits make parseInt
            // throw.
            if (successful)
            {
                // Get reply code from the response
                CS1oneReplyCodes replyCode = getReplyCode(response);

                // Convert the ASCII response to a readable string
                String strSessionTimeout = new String(response.getSubstring(OFFSET_SESSION_TIMEOUT, OFFSET_SESSION_TIMEOUT + LENGTH_SESSION_TIMEOUT - 1));

                // Finally convert to an integer
                int sessionTimeout = Integer.parseInt(strSessionTimeout);

                result = new SessionTimeoutRsp(replyCode, sessionTimeout);
            }
        }

        return successful;
    }

    /**
     * Stays null until perform succeeds.
     */
    public SessionTimeoutRsp getResult()
    {
        return result;
    }
}
