package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.Command;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountExt;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountExtFactory;
import com.valvoria.envoy.cashdrv.command.cm.response.DetailNotesAmountExtResponse;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.interfaces.IReplyCodeManager;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

/**
 * Base abstract class for CM commands.
 * <br>
 * In general the session open is needed for most of the commands, unless it is modified by
 * overriding the method {@code needSessionOpen}.
 * The derived classes have to implements the method {@code getRules}
 *
 */
abstract class CommandCM extends Command {
    private static final String HYPHEN = " - ";
    private static final String ERROR_IN_READING_EXPECTED_TOKEN = "): error in reading expected token ";
    private static final String BRACKET = " (";
    private static final String ERROR_IN_READING_TOKEN = "): error in reading token ";
    private static final String RESPONSE_FORMAT_INVALID = "Response format invalid (";
    private static final String COMMA = ",";
    private static final String R_PAREN_W_DASH = ") - ";
    private MachineCMSetup machineSetup;
    private CommandLabel machineCommandId;
    private int responseCommandIdTokenIndex;
    /**
     * Default reply layout is command id, sequence number, reply code; subclasses with a longer
     * header call initResponseTokenIndex.
     */
    private int responseSeqNumberTokenIndex = 1;
    private int responseReplyCodeTokenIndex = 2;
    private int responseMinTokenExpected = 3;

    /**
     * Sets the machineSetup for the command.
     * @param machineSetup The target machine setup.
     * @throws IllegalArgumentException if machineSetup is not of MachineCMsetup type.
     */
    @Override
    public void setMachineSetup(IMachineSetup machineSetup) {
        // Only a MachineCMSetup is accepted, so getMachineSetup never returns another setup type.
        if(machineSetup instanceof MachineCMSetup){
            this.machineSetup = (MachineCMSetup) machineSetup;
        } else {
            throw new IllegalArgumentException("CommandCM needs a MachineCMSetup setup");
        }
    }

    /**
     * Returns the machineSetup for the command.
     * @return machineSetup for the command.
     */
    @Override
    public IMachineSetup getMachineSetup() {
        return this.machineSetup;
    }
    
    /**
     * Init the response token index for the command.
     * @param responseMinTokenExpected the expected (minimum) number of response tokens.
     * @param responseCommandIdTokenIndex the response command id token index
     * @param responseSeqNumberTokenIndex the response sequence number token index
     * @param responseReplyCodeTokenIndex the response reply code token index
     */
    protected void initResponseTokenIndex (int responseMinTokenExpected, int responseCommandIdTokenIndex, int responseSeqNumberTokenIndex, int responseReplyCodeTokenIndex){
        // The indexes must all be below responseMinTokenExpected, because validateShortResponse
        // only checks the length against that minimum before reading them.
        this.responseMinTokenExpected = responseMinTokenExpected;
        this.responseCommandIdTokenIndex = responseCommandIdTokenIndex;
        this.responseSeqNumberTokenIndex = responseSeqNumberTokenIndex;
        this.responseReplyCodeTokenIndex = responseReplyCodeTokenIndex;
    }

    /**
     * Returns the response tokens indexes for replyCode.
     * @return the response tokens indexes for replyCode.
     */
    protected int getResponseReplyCodeTokenIndex() {
        return this.responseReplyCodeTokenIndex;
    }

    
    /**
     * Reads the response for the command.
     * <p>Creates the specific {@code Response} class of the derived (specific) {@code CommandCM} class.</p>
     * @param responseText The response text to parse.
     * @return The newly created {@code Response} class.
     * @throws FormatException if a format error occurred in the response text.
     * @throws ConfigException if a configuration error occurred in the command.
     */
    @Override
    public Response getResponseFromText(String responseText) throws FormatException, ConfigException{
        // The order matters: the token count is checked before readReplyCode indexes tokens, and
        // the reply code is read before the data is parsed with it.
        String[] tokens=getResponseTokens(responseText);
        validateShortResponse(tokens, responseText);
        ReplyCodeInfo replyCodeInfo= readReplyCode(tokens);
        return readResponseData(tokens, replyCodeInfo, responseText);
    }
    
    /**
     * Returns the array of tokens corresponding to the response text.
     * @param responseText The response text.
     * @return The tokens found.
     */
    protected String[] getResponseTokens(String responseText){
        // String.split drops trailing empty tokens, so "D,3,0,," gives 3 tokens, not 5.
        return responseText.split(COMMA);
    }

    /**
     * Validates the response text.<br>
     * If the response result is short.
     * <p> Checks the response tokens
     * <li> the response tokens dimension must be = or > of the expected one
     * <li> checks the response command ID
     * <li> checks the seq number.
     * @param tokens The response tokens.
     * @param responseText The response text.
     * @throws FormatException if there are not sufficient tokens for decoding the 
     * response text or if the command ID is different from the expected one.
     */
    protected void validateShortResponse(String[] tokens, String responseText) throws FormatException {
        // Checking the length first keeps the index reads below from going out of bounds.
        if (tokens.length >= responseMinTokenExpected) {
            if (!tokens[responseCommandIdTokenIndex].equals(Character.toString(this.getMachineCommandId().getValue()))) {
                throw new FormatException("Response format invalid: command id different from expected ("+this.getMachineCommandId()+") - "+responseText);
            }
            // a different sequence number realigns the next one to send
            if (!tokens[responseSeqNumberTokenIndex].equals(Integer.toString(this.getSeqNumber()))) {
                // A non-numeric sequence token throws NumberFormatException here, not
                // FormatException.
                this.setNextSequenceNumber(Integer.parseInt(tokens[responseSeqNumberTokenIndex]));
            }
            otherValidationShortResponse(tokens, responseText);
        } else {
            throw new FormatException("Response format invalid: expected at least " + responseMinTokenExpected + " tokens - "+responseText);
        }
    }

    /**
     * Supplementary validations of the response test for the CommandCM class.
     * <p>This method can be overridden if needed.
     * @param tokens The response tokens.
     * @param responseText The response text.
     * @throws FormatException if there is a validation error.
     */
    protected void otherValidationShortResponse(String[] tokens, String responseText) throws FormatException {
        
    }
    
    /**
     * Reads the reply code from the response tokens.
     * From the machine reply code taken decodes the reply code info.
     * @param tokens the response tokens.
     * @return The reply code info.
     * @throws FormatException if token has a wrong format.
     * @throws ConfigException if reply code manager has not been correctly set
     */
    ReplyCodeInfo readReplyCode(String[] tokens) throws FormatException, ConfigException {
        ReplyCodeInfo replyCodeInfo;
        IReplyCodeManager replyCodeManager = getReplyCodeManager();
        // The reply code manager is checked before the token is parsed, so a setup fault is
        // reported as ConfigException even when the reply is malformed.
        if(replyCodeManager == null) {
            throw new ConfigException("ReplyCodeManager missing");
        }
        String replyCodeToken=tokens[responseReplyCodeTokenIndex];
        int replyCode;
        
        try {
            replyCode=Integer.parseInt(replyCodeToken);
        } catch(NumberFormatException e) {
            throw new FormatException("Reply code format invalid: NumberFormatException "+e.getMessage());
        }
        replyCodeInfo=replyCodeManager.getReplyCodeFromMachineRC(replyCode, getCommandId());
        // An unmapped machine code still produces a result: a generic error that keeps the raw
        // code, so callers always get a ReplyCodeInfo.
        if (replyCodeInfo==null) {
            replyCodeInfo=new ReplyCodeInfo(ReplyCodeVal.GENERIC_ERROR, "Unknown", replyCode, null);
        }
        return replyCodeInfo;
    }

    /**
     * Reads the response data from the response tokens.
     * <p>Here it creates the base class {@code Response} but the specific {@code Command} class
     * have to override this method and create a specific derived {@code Response} class.</p>
     * @param tokens The response text tokens.
     * @param replyCodeInfo The reply code info of the commandResponse.
     * @param responseText The response text.
     * @return The newly created {@code Response} class (base, no additional data in this case).
     * @throws FormatException if the response text is not in a good format.
     */
    protected Response readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        return new Response(replyCodeInfo);
    }
    
    /**
     * Parsing the input response text looking for notes amounts data.
     * 
     * @param tokens The response text tokens.
     * @param replyCodeInfo The replyCodeInfo for the command.
     * @return The newly creates NotesAmountsResponse with values filled with values parsed by the response text.
     * @throws FormatException if a format error is detected in the responseText.
     */
    NotesAmountsResponse readNotesAmountResponse(String[] tokens, ReplyCodeInfo replyCodeInfo) throws FormatException {
        NotesAmountsResponse response = new NotesAmountsResponse(replyCodeInfo);
        // Parsing starts from the reply code index; NotesAmountsResponse decides where the data
        // begins.
        response.parseTokens(tokens, responseReplyCodeTokenIndex);
        return response;
    }
    
    /**
     * Parsing the input response text looking for detail notes amounts and extension data.
     * 
     * @param tokens The response text tokens.
     * @param replyCodeInfo The replyCodeInfo for the command.
     * @param responseText The response text.
     * @return The newly creates DetailNotesAmountExtResponse with values filled with values parsed by the response text.
     * @throws FormatException if a format error is detected in the responseText.
     */
    DetailNotesAmountExtResponse readDetailNotesAmountExtResponse(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        DetailNotesAmountExtResponse response = new DetailNotesAmountExtResponse(replyCodeInfo);

        // Data starts right after the reply code and is read in triples of id, amount and
        // extension count.
        int iToken=responseReplyCodeTokenIndex+1;
        int notesAmountTokenNumber=3;
        
        try {
            // Reads a triple only if all three tokens are there; with reply code at 2 and 8
            // tokens, triples start at 3 and 6 and the last one stops at index 8.
            while (iToken < tokens.length && (iToken-1+notesAmountTokenNumber) < tokens.length){
                // The three arguments are evaluated left to right, so each iToken++ reads the next
                // token in order; a non-numeric value throws NumberFormatException, which is
                // reported below as a FormatException.
                INotesAmountExt detailedDenomination= INotesAmountExtFactory.build(tokens[iToken++], Integer.parseInt(tokens[iToken++]), Integer.parseInt(tokens[iToken++]));
                if (!detailedDenomination.isValid()) {
                    // The message prints only the two numeric tokens, not the banknote id.
                    throw new FormatException("Response data format invalid: denomination "+tokens[iToken-2]+","+tokens[iToken-1]+" invalid - "+responseText);
                } else {
                    response.getDetailedNotesAmounts().add(detailedDenomination);
                }
            }
            // Leftover tokens, 1 or 2 past the last full triple, mean an incomplete entry and fail
            // the whole reply.
            if (iToken < tokens.length) {
                throw new FormatException("Response data format invalid: some tokens left (iToken = "+iToken+") - "+responseText);
            } else {
                return response;
            }
        } catch (FormatException | NumberFormatException e) {
            // iToken may point past the array; the message then quotes no token, which avoids a
            // second index error.
            if (iToken < tokens.length) {
                throw new FormatException(RESPONSE_FORMAT_INVALID+e.getMessage()+ERROR_IN_READING_TOKEN+iToken+BRACKET+tokens[iToken]+R_PAREN_W_DASH+responseText,e);
            } else {
                throw new FormatException(RESPONSE_FORMAT_INVALID+e.getMessage()+ERROR_IN_READING_EXPECTED_TOKEN+iToken+HYPHEN+responseText,e);
            }
        }
    }

    /**
     * Gets the command text representing this command on the machine.
     * @return The command text representing this command on the machine.
     */
    protected CommandLabel getMachineCommandId(){
        return machineCommandId;
    }
    
    /**
     * Sets the command text representing this command on the machine.
     * @param machineCommandId the command text representing this command on the machine
     */
    protected void setMachineCommandId(CommandLabel machineCommandId){
        this.machineCommandId=machineCommandId;
    }
}
