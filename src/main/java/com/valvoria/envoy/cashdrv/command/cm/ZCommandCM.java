/*
 * Base for the Z-labelled commands, which run without an open session. It builds the text
 * label,sequence,target,fill type from the subclass's target and fill type. It also checks that a
 * reply echoes that same target and fill type.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Superclass to different types of responses for Z command.<br>
 * <em><u>Protected access class</u></em>
 */
abstract class ZCommandCM extends CommandCM {

    private static final String COMMA = ",";

    /**
     * Target sits at token 2 and fill type at token 3, matching their positions in the command
     * text after the label and sequence number.
     */
    private static final int RESPONSE_TOKEN_INDEX_TARGET = 2;
    private static final String RFI_UNEXPECTED_TARGET = "Response format invalid: unexpected target (%s) - %s";
    private static final int RESPONSE_TOKEN_INDEX_FILL_TYPE = 3;
    private static final String RFI_UNEXPECTED_FILL_TYPE = "Response format invalid: unexpected fill type (%s) - %s";
    private static final String RFI_INSUFFICIENT_TOKENS = "Response format invalid: insufficient tokens (%d) - %s";

    ZCommandCM() {
        setMachineCommandId(CommandLabel.Z);
    }

    @Override
    public boolean needSessionOpen() {
        return false;
    }

    protected abstract String getTarget();

    protected abstract String getFillType();

    @Override
    public String toCommandText() {
        // Subclasses supply only target and fill type. The label and sequence number come from the
        // base command. For example, target 0 and fill type 4 give label,seq,0,4.
        return getMachineCommandId().getValue()
                + COMMA + getSeqNumber()
                + COMMA + getTarget()
                + COMMA + getFillType();
    }

    // further checks about some response tokens
    @Override
    protected void otherValidationShortResponse(String tokens[], String responseText) throws FormatException {
        String message = null;
        // A null token array counts as zero tokens, so it fails with the insufficient-tokens
        // message instead of a null dereference.
        int tokenCount = (tokens == null ? 0 : tokens.length);
        // At least four tokens are needed so index 3 exists. For example, a reply of three tokens
        // reports insufficient tokens (3).
        if(tokenCount <= RESPONSE_TOKEN_INDEX_FILL_TYPE) {
            message = String.format(RFI_INSUFFICIENT_TOKENS, tokenCount, responseText);
        } else {
            String expectedTarget = getTarget();
            String actualTarget = tokens[RESPONSE_TOKEN_INDEX_TARGET];
            String expectedFillType = getFillType();
            String actualFillType = tokens[RESPONSE_TOKEN_INDEX_FILL_TYPE];
            // Target is compared before fill type, so when both differ only the target mismatch is
            // reported.
            if(!actualTarget.equals(expectedTarget)) {
                message = String.format(RFI_UNEXPECTED_TARGET, actualTarget, responseText);
            } else if(!actualFillType.equals(expectedFillType)) {
                message = String.format(RFI_UNEXPECTED_FILL_TYPE, actualFillType, responseText);
            }
        }
        if(message != null) {
            throw new FormatException(message);
        }
    }
}
