package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountFactory;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Base abstract class for the CM D command.
 * <p>
 * The command text is the sided command text followed by the D-Type and the target fields.
 * <p>
 * The response data after the reply code are three note counters
 * followed by pairs of banknote Id and amount.
 */
public abstract class DCommandCM extends SidedCommand {
    private static final String RESPONSE_FORMAT_INVALID = "Response format invalid (";

    DCommandCM() {
        setMachineCommandId(CommandLabel.D);
    }
    
    /**
     * Returns the command string for DCommandCM.
     */
    @Override
    public String toCommandText() {
        // Builds the base sided text and then appends ",dtype,target", e.g. "...,28,0000".
        return String.format("%s,%s,%s", super.toCommandText(), getDType(), getTarget());
    }
    
    /**
     * Gets the string representation of the command for the "D" field.
     * 
     * @return The string representation of the command for the "D" field.
     */
    protected abstract String getDType();
    
    /**
     * Gets the string representation of the command for the "target" field.
     * 
     * @return The string representation of the command for the "target" field.
     */
    protected abstract String getTarget();

    /**
     * Gets the exception message for the input parameters.
     * @param eMessage the exception message
     * @param iToken the index of tokens
     * @param tokens the array of tokens
     * @param responseText the response text
     * @return a string containing the exception message.
     */
    public String getExceptionMessage(final String eMessage, int iToken, String[] tokens, String responseText){
        // Guards the tokens[iToken] read when parsing stopped at the end of the array.
        if (iToken < tokens.length) {
            return RESPONSE_FORMAT_INVALID+eMessage+"): error in reading token "+iToken+" ("+tokens[iToken] + ") - "+responseText;
        } else {
            return RESPONSE_FORMAT_INVALID+eMessage+"): error in reading expected token "+iToken+" - "+responseText;
        }
    }
    
    /**
     * The parsing of the response text looking for the counting/movement response results.
     * @param tokens the array of tokens
     * @param replyCodeInfo the replyCode info found for the response
     * @param responseText The response text.
     * @return The newly created CountingResponse filled with the result found in responseText.
     * @throws FormatException if a format error occurred during the decoding of the responseText.
     */
    CountingResponse readCountingResponse(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {

        CountingResponse response = new CountingResponse(replyCodeInfo);

        // Parsing is skipped, and an empty response returned, when nothing follows the reply code.
        int iToken = getResponseReplyCodeTokenIndex() + 1;

        int notesAmountTokenNumber = 2;

        if (tokens.length > iToken) {
            try {
                // The three counters must be present once any data exists; a missing one raises
                // ArrayIndexOutOfBoundsException and becomes a FormatException.
                response.setBanknotesNumberAccepted(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberRejected(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberSuspectNotAuth(Integer.parseInt(tokens[iToken++]));
                // Pairs of banknote id and amount; a single trailing token is left unread with no
                // error.
                while (iToken < tokens.length && (iToken + notesAmountTokenNumber - 1) < tokens.length) {
                    INotesAmount banknoteAmount = INotesAmountFactory.build(tokens[iToken++], Integer.parseInt(tokens[iToken++]));
                    // Invalid entries are dropped here, whereas readDepositResponse keeps every
                    // entry.
                    if (banknoteAmount.isValid()) {
                        response.getCountedAmounts().add(banknoteAmount);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e );
            }
        }
        return response;
    }

    
    /**
     * The parsing of the response text looking for the depositResponse response results.
     * @param tokens the array of tokens
     * @param replyCodeInfo the replyCode info found for the response
     * @param responseText The response text.
     * @return The newly created DepositResponse filled with the result found in responseText. 
     * @throws FormatException if a format error occurred during the decoding of the responseText.
     */
    DepositResponse readDepositResponse(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {

        DepositResponse response = new DepositResponse(replyCodeInfo);

        int iToken = getResponseReplyCodeTokenIndex() + 1;

        int notesAmountTokenNumber = 2;

        if (tokens.length > iToken) {
            try {
                response.setBanknotesNumberDeposited(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberOutput(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberReject(Integer.parseInt(tokens[iToken++]));
                while (iToken < tokens.length && (iToken + notesAmountTokenNumber - 1) < tokens.length) {
                    INotesAmount banknoteDeposit = INotesAmountFactory.build(tokens[iToken++], Integer.parseInt(tokens[iToken++]));
                    // Entries are added without an isValid check, unlike in readCountingResponse.
                    response.getDepositedAmounts().add(banknoteDeposit);
                }
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }

}
