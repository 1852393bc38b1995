package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D command.
 * <br>command rules:
 * <br>Command ID: {@link CommandId#COUNTING_SUSPECT_NOT_AUTH}
 * <br>CDS version: -
 * <br>response timeout (ms): 60000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class CountingSuspectNotAuthCommand extends DCommandCM {
  
    /**
     * Constructs a CountingSuspectNotAuthCommand instance.
     */
    public CountingSuspectNotAuthCommand() {
        // Sets the command id used to look up reply codes for this variant.
        setCommandId(CommandId.COUNTING_SUSPECT_NOT_AUTH);
    }

    /**
     * Returns the string representation of the command for the "D" field.
     * @return The string representation of the command for the "D" field: "13" case
     */
    @Override
    protected String getDType() {
        // D type "13" is sent with the fixed "0000" target.
        return "13";
    }
      
    /**
     * Returns the string representation of the command for the "target" field.
     * @return The string representation of the command for the "target" field: "0000" case
     */
    @Override
    protected String getTarget() {
        // Fixed target "0000", since this variant takes no banknote id.
        return "0000";
    }
      
    /**
     * Reads the response from the input responseText.<br>
     * Use tokens and responseText to create a CountingResponse.
     * @param tokens the array of response tokens
     * @param replyCodeInfo the replyCode info found for the response
     * @param responseText the response text to be decoded
     * @return The newly created CountingResponse instance
     * @throws FormatException if some format error occurred during the decoding of the responseText.
     */
    @Override
    protected CountingResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // Parsed like the other counting commands, with invalid pairs dropped.
        return readCountingResponse(tokens, replyCodeInfo, responseText);
     }
      
      
    /**
     * Returns the decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        // Registers this class with the 60000 ms timeout.
        return new CommandRule[] { 
            CommandRule.unversioned(null, CountingSuspectNotAuthCommand.class, 60000)
        };
    }
}
