/*
 * Reads the device's network port number with the five-byte command STX, 0x21, 'P', 'G', ETX and
 * returns it as an integer. Only a get constructor exists here, so getBehaviorName always yields
 * "GetNetworkPortNumber". perform prepares the link, sends, reads with a 250 ms timeout and checks
 * for a nine-byte reply with the command code, stopping at the first failed step. It then stores a
 * NetworkPortNumberRsp for getResult.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.NetworkPortNumberRsp;

import org.apache.logging.log4j.Logger;

public class GetSetNetworkPortNumber extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "NetworkPortNumber";
    private static final byte COMMAND_CODE = (byte) 0x21;

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 9;

    // Message offsets
    private static final int OFFSET_NETWORK_PORT = 4;
    private static final int LENGTH_NETWORK_PORT = 4;

    // Member variables
    private String behaviorNamePrefix;
    private Bytestring command = new Bytestring(0);
    /**
     * Null until perform succeeds; a failed later call keeps the earlier value.
     */
    private NetworkPortNumberRsp result;

    public GetSetNetworkPortNumber(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
    {
        super(communicationLink, deviceState, deviceLog);

        // Append command bytes
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'P'); // Network port number setting
        command.appendB((byte) 'G'); // To GET the data
        // Unlike the network address gets, this command carries no filler digits after the 'G'.
        command.appendB(Ascii.ETX.getByte());

        behaviorNamePrefix = "Get";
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
            if (successful)
            {
                // Get reply code from the response
                CS1oneReplyCodes replyCode = getReplyCode(response);

                // Convert the ASCII response to a readable string
                String strNetworkPort = new String(response.getSubstring(OFFSET_NETWORK_PORT, OFFSET_NETWORK_PORT + LENGTH_NETWORK_PORT - 1));

                // Finally convert to an integer
                int networkPort = Integer.parseInt(strNetworkPort);

                // The port field spans bytes 4 to 7, so a reply carrying "8080" yields 8080 and
                // "0080" yields 80; non-digit text makes Integer.parseInt throw
                // NumberFormatException before this line runs.
                result = new NetworkPortNumberRsp(replyCode, networkPort);
            }
        }

        return successful;
    }

    public NetworkPortNumberRsp getResult()
    {
        return result;
    }
}
