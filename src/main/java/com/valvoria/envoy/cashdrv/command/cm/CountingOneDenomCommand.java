package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D command.
 * <br>command rules:
 * <br>Command ID: {@link CommandId#COUNTING_ONE_DENOM}
 * <br>CDS version: -
 * <br>response timeout (ms): 60000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class CountingOneDenomCommand extends DCommandCM {
    /**
     * Stays null until setTarget succeeds; toCommandText would then send "null" as the target.
     */
    private String target;

    /**
     * Constructs a CountingOneDenomCommand instance.
     */
    public CountingOneDenomCommand() {
        // Only the command id is set here; the target must be set separately before sending.
        setCommandId(CommandId.COUNTING_ONE_DENOM);
    }

    /**
     * Returns the string representation of the command for the "D" field.
     * @return The string representation of the command for the "D" field: "11" case
     */
    @Override
    protected String getDType() {
        // D type "11" counts one banknote id, given by target.
        return "11";
    }


    /**
     * Returns the string representation of the command for the "target" field.
     * @return The string representation of the command for the "target" field: input target case
     */
    @Override
    protected String getTarget() {
        // May be null if setTarget was never called.
        return target;
    }
    
    /**
     * Sets the target for the command.<br>
     * The target represents the banknote Id to be counted.
     * @param target the target new value
     * @throws IllegalArgumentException if the input param target contains a not allowed string
     */
    public void setTarget (String target) {
        // Invalid ids throw, so the target is either unset or validated.
        if (CashDrvUtility.isValidBanknoteId(target)) {
            this.target=target;
        } else {
            throw new IllegalArgumentException("Banknote Id not valid: "+target);
        }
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
        // Same counting layout as the other D counting commands.
        return readCountingResponse(tokens, replyCodeInfo, responseText);
    }
    
    
    /**
     * Returns the decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        // Counting can take long, so it allows 60000 ms.
        return new CommandRule[] { 
            CommandRule.unversioned(null, CountingOneDenomCommand.class, 60000)
        };
    }
}
