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
 * <br>Command ID: {@link CommandId#DEPOSIT_DENOMINATION_SORTING}
 * <br>CDS version: -
 * <br>response timeout (ms): 60000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class DepDenominationSortCommand extends DCommandCM {
    private String target;

    /**
     * Constructs a DepDenominationSortCommand instance.
     */
    public DepDenominationSortCommand() {
        // The default is set before any call to setTarget, so the target is never null.
        target="0000";
        // Sets the command id used to look up reply codes for this variant.
        setCommandId(CommandId.DEPOSIT_DENOMINATION_SORTING);
    }

    /**
     * Returns the string representation of the command for the "D" field.
     * @return The string representation of the command for the "D" field: "25" case
     */
    @Override
    protected String getDType() {
        // D type "25" is sent together with the current target.
        return "25";
    }


    /**
     * Returns the string representation of the command for the "target" field.
     * @return The string representation of the command for the "target" field: input target case
     */
    @Override
    protected String getTarget() {
        // Either "0000" or a value that passed the banknote id check.
        return target;
    }
    
    /**
     * Sets the target for the command.<br>
     * The target represents a banknote Id; the default is "0000".
     * @param target the target new value
     * @throws IllegalArgumentException if the input param target contains a not allowed string
     */
    protected void setTarget (String target) {
        // A rejected id throws and keeps the previous target.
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
        // Deposit sorting still uses the counting layout, not readDepositResponse.
        return readCountingResponse(tokens, replyCodeInfo, responseText);
    }
    
    
    /**
     * Returns the decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        // Sorting moves notes, hence the 60000 ms timeout.
        return new CommandRule[] { 
            CommandRule.unversioned(null, DepDenominationSortCommand.class, 60000)
        };
    }
}
