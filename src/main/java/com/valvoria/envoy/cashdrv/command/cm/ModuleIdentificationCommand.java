/*
 * Asks for the identification of one module or cassette, chosen with setTarget, using test type
 * "13". The reply is parsed into module name, version, release and serial number. toCommandText
 * adds the optional extra field only when setOpt has stored one. setTarget has to succeed before
 * the text is built, because getTarget returns the stored field, which starts as null. Reading the
 * data tokens is skipped when nothing follows the reply code token. A reply that has data but too
 * few tokens raises FormatException.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.response.ModuleIdentificationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.ModuleId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * 'V' command: ModuleIdentificationCommand
 *
 */
public class ModuleIdentificationCommand extends TCommandCM {
    /**
     * Holds either a string whose first character is a cassette id or a string that maps to a
     * ModuleId value. It stays null until setTarget succeeds.
     */
    private String target;
    private String opt; //optional parameter appended to the command text
    
    /**
     * Default constructor
     */
    public ModuleIdentificationCommand() {
        super();
        setCommandId(CommandId.MODULE_IDENTIFICATION);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
    }
    
    /**
     * The optional parameter is appended only when set
     */
    @Override
    public String toCommandText() {
        String parteComune = super.toCommandText();
        
        // A null opt leaves the base text unchanged. An empty string still adds a trailing comma,
        // giving the base text followed by ",".
        if(opt == null) {
            return parteComune;
        } else {
            return parteComune + "," + getOpt();
        }
       
    }
    
    /**
     * @return the target module or cassette
     */
    @Override
    protected String getTarget() {
        return target;  
    }
    
    /**
     * @return testType '13'
     */
    @Override
    protected String getTestType() {
        return "13";   
    }
    
    public void setTarget(String target) {
        // target: RETRIEVE INFO ABOUT:
        //     . a module connected to CM implementing CD protocol
        //     . a cassette connected to CM implementing CD protocol
        if((target == null) || !(Cassette.isCassetteId(target.charAt(0)) || (ModuleId.getEnumForStringValue(target) != null))) {
            throw new IllegalArgumentException("Invalid target");
        }
        this.target  = target;
    }

    protected String getOpt() {
        return opt;
    }
    
    /**
     * @param opt field not intended for general use
     */
    public void setOpt(String opt) {
        this.opt = opt;
    }
    
    /**
     * The token text is supplied by the caller, so this method does no array lookup of its own.
     */
    public String getExceptionMessage(String eMessage, int iToken, String token, String responseText) {
        return "Response format invalid ("+ eMessage + "): error in reading tokens from "  + iToken + " ("+ token +") - " + responseText ;
    }
    
    @Override
    protected ModuleIdentificationResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        ModuleIdentificationResponse response = new ModuleIdentificationResponse(replyCodeInfo);
        if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
            int iToken = getResponseReplyCodeTokenIndex() + 1;
            // four data tokens follow the reply code
            if (tokens.length < getResponseReplyCodeTokenIndex() + 5) {
                throw new FormatException("Response data format invalid: expected 9 tokens, " + tokens.length + " present - " + responseText);
            }
            try {
                response.setModuleName(tokens[iToken++]);
                response.setModuleVersion(tokens[iToken++]);
                response.setModuleRelease(tokens[iToken++]);
                response.setModuleSerialNumber(tokens[iToken++]);
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                // Setter and indexing failures become a FormatException that keeps the original
                // exception as its cause.
                throw new FormatException(this.getExceptionMessage(e.getMessage(), iToken, tokens[iToken], responseText), e);
            }
        }
        return response;
    }
    
    /**
     * Registers the command through CommandRule.unversioned with the value 5000.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, ModuleIdentificationCommand.class, 5000)
        };
    }
}
