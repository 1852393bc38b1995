package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D command.
 * <br>command rules:
 * <br>Command ID: {@link CommandId#DEPOSIT_FITNESS_ORIENT_SORTING}
 * <br>CDS version: -
 * <br>response timeout (ms): 60000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class DepFitnessOrientationSortCommand extends DCommandCM {
    
    /**
     * Constructs a DepFitnessOrientationSortCommand instance.
     */
    public DepFitnessOrientationSortCommand() {
        // Sets the command id used to look up reply codes for this variant.
        setCommandId(CommandId.DEPOSIT_FITNESS_ORIENT_SORTING);
    }

    /**
     * Returns the string representation of the command for the "D" field.
     * @return The string representation of the command for the "D" field: "23" case
     */
    @Override
    protected String getDType() {
        // D type "23" is sent with the fixed "0000" target.
        return "23";
    }

  
    /**
     * Returns the string representation of the command for the "target" field.
     * "0000" is used for DEPOSIT_FITNESS_ORIENT_SORTING command.
     * @return The string representation of the command for the "target" field: "0000" case
     */
    @Override
    protected String getTarget() {
        // Fixed target, with no setter, so it can never change.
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
       // Uses the counting layout, so invalid id and amount pairs are dropped.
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
            CommandRule.unversioned(null, DepFitnessOrientationSortCommand.class, 60000)
        };
    }
}
