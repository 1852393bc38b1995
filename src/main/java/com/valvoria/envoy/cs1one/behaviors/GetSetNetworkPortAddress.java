/*
 * Reads or writes a network port address on the device through command 0x21 with the selector 'A'.
 * The three-argument constructor builds a get padded with twelve ASCII zeros; the one taking
 * SetNetworkAddressPrm builds a set carrying the octets. perform prepares the link, sends the
 * prebuilt command, reads with a 250 ms timeout and checks for a 17-byte reply carrying the
 * command code, stopping at the first step that fails. The four three-digit fields of a passing
 * reply are parsed and joined with dots into a NetworkAddressRsp for getResult.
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

public class GetSetNetworkPortAddress extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "NetworkPortAddress";
    private static final byte COMMAND_CODE = (byte) 0x21;

    // Get filler value for the network address bytes
    private static final String GET_PORT_ADDRESS = "000000000000";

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
     * Null until perform succeeds; a later failure does not clear an earlier result.
     */
    private NetworkAddressRsp result;

    public GetSetNetworkPortAddress(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
    {
        super(communicationLink, deviceState, deviceLog);

        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'A'); // Used for both GET & SET
        command.appendB((byte) 'G'); // To GET the data
        // The twelve zeros fill the digit slots a set would use, giving STX, code, 'A', 'G',
        // twelve digits and ETX, 16 bytes in all.
        command.append(GET_PORT_ADDRESS.getBytes());
        command.appendB(Ascii.ETX.getByte());

        behaviorNamePrefix = "Get";
    }

    public GetSetNetworkPortAddress(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetNetworkAddressPrm parameters)
    {
        super(communicationLink, deviceState, deviceLog);

        int[] octets = parameters.getOctets();

        command = new Bytestring(0);
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'A'); // Used for both GET & SET
        command.appendB((byte) 'S'); // To SET the data
        for (int octet: octets)
        {
            // Three-digit zero padding turns 10 into "010", so four octets give twelve digits, the
            // same command length as the get.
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
                    // Offsets step by three from 4: fields run 4 to 6, 7 to 9, 10 to 12 and 13 to
                    // 15, with end naming each field's last byte.
                    int offset = OFFSET_NETWORK_ADDRESS + index * LENGTH_NETWORK_ADDRESS_OCTET;
                    int end = offset + LENGTH_NETWORK_ADDRESS_OCTET - 1;

                    // "010" parses to 10; a field holding non-digits makes Integer.parseInt throw
                    // NumberFormatException out of perform.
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
