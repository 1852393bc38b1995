package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.cs1one.ActiveCurrencyRsp;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;
import com.valvoria.envoy.cs1one.SetActiveCurrencyPrm;

import org.apache.logging.log4j.Logger;

/**
 * Shares command code 0x21 with other settings. The byte after the code picks the setting ('V'),
 * and the next byte picks get or set.
 */
public class GetSetActiveCurrency extends Cs1OneBehavior
{
    private static final String BEHAVIOR_NAME_SUFFIX = "ActiveCurrency";
    private static final byte COMMAND_CODE = (byte) 0x21;
    /**
     * Index 3 is the G/S byte, counting STX as index 0 and the code as index 1.
     */
    private static final byte OFFSET_COMMAND_MODE = 3;

    // Timing and overhead values
    private static final int TIMEOUT = 250; // Milliseconds

    // Expected message metrics
    private static final int EXPECTED_LENGTH = 8;

    // Message offsets
    private static final int OFFSET_ACTIVE_CURRENCY = 4;
    private static final int LENGTH_ACTIVE_CURRENCY = 3;

    // Member variables
    private String behaviorNamePrefix;
    /**
     * Eight bytes in all: STX, code, 'V', mode, three currency bytes, ETX.
     */
    private Bytestring command = new Bytestring(0);
    private ActiveCurrencyRsp result;

    public GetSetActiveCurrency(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog)
    {
        super(communicationLink, deviceState, deviceLog);

        // Append command bytes, with three filler bytes where a set puts the currency code
        command.appendB(Ascii.STX.getByte());
        command.appendB(COMMAND_CODE);
        command.appendB((byte) 'V');
        command.appendB((byte) 'G');
        command.appendB((byte) 0x00); // Filler
        command.appendB((byte) 0x00); // Filler
        command.appendB((byte) 0x00); // Filler
        command.appendB(Ascii.ETX.getByte());

        behaviorNamePrefix = "Get";
    }

    /**
     * Builds the get frame first, then overwrites the mode and currency bytes in place. The frame
     * length therefore stays eight bytes.
     */
    public GetSetActiveCurrency(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog, SetActiveCurrencyPrm parameters)
    {
        this(communicationLink, deviceState, deviceLog);

        // Get the currency code from the parameters
        String strActiveCurrency = parameters.getActiveCurrency().name();

        // Modify bytes in the command byte string to suit the desired action
        command.setByte(OFFSET_COMMAND_MODE, (byte) 'S');
        // Exactly three characters are copied. A currency name shorter than three throws from
        // charAt, and extra characters are dropped.
        for (int index = 0; index < LENGTH_ACTIVE_CURRENCY; ++index)
        {
            // Each char is cast straight to a byte, so only single-byte ASCII names survive
            // intact.
            command.setByte(OFFSET_ACTIVE_CURRENCY + index, (byte) strActiveCurrency.charAt(index));
        }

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
            // The end offset passed to getSubstring is inclusive here: 4 + 3 - 1 = 6 covers bytes
            // 4, 5 and 6.
            if (successful)
            {
                // Get reply code from the response
                CS1oneReplyCodes replyCode = getReplyCode(response);

                // Convert the ASCII response to a readable string
                String strActiveCurrency = new String(response.getSubstring(OFFSET_ACTIVE_CURRENCY, OFFSET_ACTIVE_CURRENCY + LENGTH_ACTIVE_CURRENCY - 1));

                // Finally convert to a usable currency code
                CurrencyCode activeCurrency = CurrencyCode.valueOf(strActiveCurrency);

                // Now set the result
                result = new ActiveCurrencyRsp(replyCode, activeCurrency);
            }
        }

        return successful;
    }

    /**
     * Stays null until perform succeeds.
     */
    public ActiveCurrencyRsp getResult()
    {
        return result;
    }
}
