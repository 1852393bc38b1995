/*
 * Identifies the machine by sending test type "13" to target "0" and parsing the reply into a
 * MachineIdentificationResponse. readResponseData gets the split reply tokens and the reply code
 * info. When tokens follow the reply code token, it copies four consecutive tokens into the
 * response as machine type, software, hardware and serial number. Any runtime failure while
 * reading them is turned into a FormatException, with text built by getExceptionMessage.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.MachineIdentificationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * 'V' command: MachineIdentificationCommand
 *
 */
public class MachineIdentificationCommand extends TCommandCM {
    /**
     * Default constructor
     */
    public MachineIdentificationCommand() {
        super();
        setCommandId(CommandId.MACHINE_IDENTIFICATION);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * @return device '0' unused
     */
    @Override
    protected String getTarget() {
        return "0";    
    }
    
    /**
     * @return testType '13'
     */
    @Override
    protected String getTestType() {
        return "13";    
    }
    
    /**
     * Quotes the failing token only when iToken is inside the array, so building the message
     * cannot itself go out of bounds. For example, with 5 tokens and iToken 5, the "expected
     * token" form is used.
     */
    public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
        if (iToken < tokens.length) {
            return "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" +
               tokens[iToken] + ") - " + responseText;
        } else {
            return "Response format invalid (" + eMessage + "): error in reading expected token " + iToken +
               " - " + responseText;
        }
    }
    
    @Override
    protected MachineIdentificationResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        MachineIdentificationResponse response = new MachineIdentificationResponse(replyCodeInfo);
        // A reply that ends at the reply code token is not an error: the response is returned
        // holding only the reply code info.
        if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
            int iToken = getResponseReplyCodeTokenIndex() + 1;
            // This is a fixed minimum of 4 that does not depend on the reply-code index. A reply
            // that passes it but is still too short fails inside the try instead.
            if (tokens.length < 4) {
                throw new FormatException("Response data format invalid: expected 4 tokens, " + tokens.length + " present - " + responseText);
            }
            try {
                response.setTypeCmMachine(tokens[iToken++]);
                response.setCompSw(tokens[iToken++]);
                response.setCompHw(tokens[iToken++]);
                response.setSerialNumber(tokens[iToken++]);
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                // Indexing and setter failures are rethrown as the single checked FormatException,
                // and the original exception is kept as the cause.
                throw new FormatException(this.getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }
    
    /**
     * Registers the command through CommandRule.unversioned with the value 5000.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, MachineIdentificationCommand.class, 5000)
        };
    }
}
