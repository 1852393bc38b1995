/*
 * Sends a session-control request to target "2" with test type "1", a side and an access code, and
 * parses the reply into a CashDataResponse. The reply must echo the requested side. The tokens
 * after it go to a cash data helper, which reads with readCashDataB when the machine setup lists a
 * deposit module and with readCashData otherwise. The helper defaults to
 * CashDataHelperExtCassetteCM, and it and the logical-side flag can be changed through protected
 * setters. The side and the access code, from the setup or setAccessCode, must be set before
 * toCommandText, which otherwise writes the char value 0 and "null".
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ICashDataHelperCM;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.interfaces.ISidedCommand;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

/**
 * 'V' command: SessionControlCommand
 * This command is addressed to the Connection Manager. 
 * Response will contain the side of the Connection Manager and its cash data
 *
 */
public class SessionControlCommand extends TCommandCM implements ISidedCommand {
    /**
     * Defaults to the char value 0 until setSide succeeds. That value is both written into the
     * command and compared with the side echoed in the reply.
     */
    private char side;
    private ICashDataHelperCM cashDataHelper;
    /**
     * False by default. It is checked inside setSide, so it must be set before setSide for
     * lowercase sides to pass.
     */
    private boolean acceptLogicalSide;
    private static final String COMMA = ",";  
    private String accessCode;

    /**
     * Constructor
     */
    public SessionControlCommand() {
        super();
        setCommandId(CommandId.SESSION_CONTROL);
        //reply code token index
        initResponseTokenIndex(5, 0, 1, 4);
        cashDataHelper = new CashDataHelperExtCassetteCM();
    }
    
    protected void setCashDataHelper(ICashDataHelperCM helper) {
        this.cashDataHelper = helper;
    }
    
    protected void setAcceptLogicalSide(boolean accept) {
        this.acceptLogicalSide = accept;
    }
    
    /**
     * @return device '2' (Connection Manager)
     */
    @Override
    protected String getTarget() {
        return "2";    
    }

    /**
     * @return testType '1'
     */
    @Override
    protected String getTestType() {
        return "1";    
    }
    
    /**
     * Set the machine setup
     * 
     * @param machineSetup the machine setup
     */
    @Override
    public void setMachineSetup(IMachineSetup machineSetup) {
        super.setMachineSetup(machineSetup);
        if (((MachineCMSetup)this.getMachineSetup()).getAccessCode() != null) {
            accessCode = ((MachineCMSetup)this.getMachineSetup()).getAccessCode(); 
        }
    }
    
    /**
     * Accepts '@', 'A'..'T', and 'a'..'t' when logical sides are accepted
     */
    @Override
    public void setSide(char side) {
        // Examples: '@' and 'C' always pass, 'c' passes only when acceptLogicalSide is true, and
        // 'U' or 'u' always fail.
        if (!((side == '@') || ((side >= 'A') && (side <= 'T')) || (acceptLogicalSide && ((side >= 'a') && (side <= 't'))))) {
            throw new IllegalArgumentException("Invalid side: " + side);
        }
        this.side = side;
    }
    
    /**
     * @return char
     */
    @Override
    public char getSide() {
        return this.side;
    }
    
    /**
     * Same checks as the open command: null and any length other than 6 are rejected, and a later
     * setMachineSetup with a non-null code overrides this value.
     */
    public void setAccessCode(String accessCode) {
       if (accessCode == null) {
           throw new IllegalArgumentException("Access code can't be null");
       }
       
       if (accessCode.length() != 6) {
           throw new IllegalArgumentException("Access code must be 6-chars long");
       }
       this.accessCode = accessCode;
    }
    
    @Override
    public String toCommandText() {
        // Example: with label value v, sequence 7, side A and code 123456, the text is
        // "v,7,2,1,A,123456".
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getTarget()+ COMMA + getTestType() + COMMA + side + COMMA + accessCode;
    }
    
    @Override
    protected CashDataResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        int iToken = getResponseReplyCodeTokenIndex() + 1;
        // The deposit check reads the setup's additional modules, so the machine setup must be set
        // before a reply is parsed.
        boolean bHaveDeposit = CashDrvUtility.isModulePresent(this.getMachineSetup().getAdditionalModules(), HwModuleTypeId.DEPOSIT);

        // the side follows the reply code and must match the requested one
        if ( iToken < tokens.length) {
            // The comparison is exact, so a requested 'A' echoed back as 'a' is rejected.
            if( !String.valueOf(side).equals(tokens[iToken])) {
                throw new FormatException("Response format invalid: side different from expected ("+ side + ") - "+ responseText);
            }
            iToken++;
        }
        CashDataResponse response;
        try {
            int cassetteTokenNumber = 7;
            // cassetteTokenNumber and moduleTokenNumber are both fixed at 7 and passed unchanged
            // to the helper.
            int moduleTokenNumber = 7;

            if (bHaveDeposit) {
                response = cashDataHelper.readCashDataB(tokens, iToken, cassetteTokenNumber, moduleTokenNumber, replyCodeInfo, responseText, true);
            } else {
                response = cashDataHelper.readCashData(tokens, iToken, cassetteTokenNumber, replyCodeInfo, responseText, true);
            }
        } catch (FormatException | NullPointerException e) {
            // Helper format errors are rewrapped so the message always carries the full reply
            // text. A NullPointerException, for example from a helper set to null, is converted
            // the same way.
            throw new FormatException("Response data format invalid ("+ e.getMessage() + "): "+ responseText, e);
        }
        
        return response;
    }

    /**
     * Registers the command through CommandRule.unversioned with the value 0.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[]{
          CommandRule.unversioned(null, SessionControlCommand.class, 0)
        };
    }
}
