/*
 * Reads or writes a network mask on the device through command 0x21 with the selector 'a', and the
 * constructor picks the direction. The three-argument form builds a get with twelve ASCII zeros as
 * filler; the form taking SetNetworkAddressPrm builds a set from the given octets. perform
 * prepares the link, sends, reads with a 250 ms timeout and checks for a 17-byte reply with the
 * command code, stopping at the first failure. A passing reply is split into four three-digit
 * fields and joined into a dotted string inside a NetworkAddressRsp kept for getResult.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.NetworkAddressRsp;
import com.valvoria.envoy.cs1one.SetNetworkAddressPrm;

import org.apache.logging.log4j.Logger;

public class GetSetNetworkMaskAddress extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "NetworkMaskAddress";
    private static final byte COMMAND_CODE = (byte) 0x21;

    // Get filler value for the network address bytes
    private static final String GET_MASK_ADDRESS = "000000000000";

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 17;

    // Message offsets
    private static final int OFFSET_NETWORK_ADDRESS = 4;
    private static final int LENGTH_NETWORK_ADDRESS_OCTET = 3;

    // Member variables
    private String behaviorNamePrefix;
    private Bytestring command;
    /**
     * Null until perform succeeds; a failed later call keeps the previous value.
     */
    private NetworkAddressRsp result;

    public GetSetNetworkMaskAddress(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
    {
        super(communicationLink, deviceState, deviceLog);

        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'a'); // Used for both GET & SET
        command.appendB((byte) 'G'); // To GET the data
        // The filler gives the get the same shape as a set: STX, code, 'a', 'G', twelve '0'
        // characters and ETX make 16 bytes.
        command.append(GET_MASK_ADDRESS.getBytes());
        command.appendB(Ascii.ETX.getByte());

        behaviorNamePrefix = "Get";
    }

    public GetSetNetworkMaskAddress(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetNetworkAddressPrm parameters)
    {
        super(communicationLink, deviceState, deviceLog);

        int[] octets = parameters.getOctets();

        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'a'); // Used for both GET & SET
        command.appendB((byte) 'S'); // To SET the data
        for (int octet: octets)
        {
            // Each octet is zero-padded to three digits, so 5 becomes "005"; four octets fill the
            // same twelve digits as the get filler.
            command.append(String.format("%03d", octet).getBytes());
        }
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
            if (successful)
            {
                CS1oneReplyCodes replyCode = getReplyCode(response);

                int[] octets = new int[4];

                for (int index = 0; index < octets.length; ++index)
                {
                    // Field i starts at 4 + 3i and its end is its last byte, so index 0 covers
                    // bytes 4 to 6 and index 3 covers bytes 13 to 15.
                    int offset = OFFSET_NETWORK_ADDRESS + index * LENGTH_NETWORK_ADDRESS_OCTET;
                    int end = offset + LENGTH_NETWORK_ADDRESS_OCTET - 1;

                    // Leading zeros parse away, so "005" becomes 5; non-digit text makes
                    // Integer.parseInt throw NumberFormatException, which leaves perform by
                    // exception rather than returning false.
                    octets[index] = Integer.parseInt(new String(response.getSubstring(offset, end)));
                }

                // Format the address string
                String networkAddress = Integer.toString(octets[0]);
                for (int index = 1; index < octets.length; ++index)
                {
                    networkAddress += String.format(".%d", octets[index]);
                }

                result = new NetworkAddressRsp(replyCode, networkAddress);
            }
        }

        return successful;
    }

    public NetworkAddressRsp getResult()
    {
        return result;
    }
}
