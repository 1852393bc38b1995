/*
 * Base for T commands. Each subclass supplies a target and a test type, which are written into the
 * request and must come back unchanged in the reply. The request is "T,<seq>,<target>,<testType>",
 * and no session needs to be open.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public abstract class TCommandCM extends CommandCM {

    private static final String COMMA = ",";

    private static final int RESPONSE_TOKEN_INDEX_TARGET = 2;
    private static final String RFI_UNEXPECTED_TARGET = "Response format invalid: unexpected target (%s) - %s";
    private static final int RESPONSE_TOKEN_INDEX_TEST_TYPE = 3;
    private static final String RFI_UNEXPECTED_TEST_TYPE = "Response format invalid: unexpected test type (%s) - %s";
    private static final String RFI_INSUFFICIENT_TOKENS = "Response format invalid: insufficient tokens (%d) - %s";

    /**
     * The constructor is package-private, so only classes in this package can extend this one. The
     * label is fixed to T for all of them.
     */
    TCommandCM() {
        super();
        setMachineCommandId(CommandLabel.T);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toCommandText() {
        // For example, a subclass that returns target "0" and test type "8" sends "T,<seq>,0,8".
        return getMachineCommandId().getValue() +
               COMMA + getSeqNumber() +
               COMMA + getTarget() +
               COMMA + getTestType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean needSessionOpen() {
        return false;
    }

    /**
     * T Command Target according to specific command needs
     * 
     * @return the String representing T command target
     */
    protected abstract String getTarget();
    
    /**
     * T Command Test Type according to specific command needs
     * 
     * @return the String representing T command test type
     */
    protected abstract String getTestType();

    @Override
    protected void otherValidationShortResponse(String[] tokens, String responseText) throws FormatException {        
        String errorMsgToRet = null;
        int numOfTokens = tokens == null? 0 : tokens.length;
        // Index 3 is the highest index read below, so at least four tokens are needed. A null
        // array counts as zero tokens.
        if(numOfTokens <= RESPONSE_TOKEN_INDEX_TEST_TYPE) {
            errorMsgToRet = String.format(RFI_INSUFFICIENT_TOKENS, numOfTokens, responseText);
        }
        else {
            String expectedTarget = getTarget();
            String gotTarget = tokens[RESPONSE_TOKEN_INDEX_TARGET];

            String expectedTestType = getTestType();
            String gotTestType = tokens[RESPONSE_TOKEN_INDEX_TEST_TYPE];

            // The target is checked before the test type, so only the first mismatch is reported.
            // The comparison is exact string equality, so "08" does not match "8".
            if(!gotTarget.equals(expectedTarget)) {
                errorMsgToRet = String.format(RFI_UNEXPECTED_TARGET, gotTarget, responseText);
            }
            else if(!gotTestType.equals(expectedTestType)) {
                errorMsgToRet = String.format(RFI_UNEXPECTED_TEST_TYPE, gotTestType, responseText);
            }
        }

        // If any check on format failed, no further validation will be done and FormatException thrown
        if(errorMsgToRet != null) {
            throw new FormatException(errorMsgToRet);
        }
    }
}
