package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ISidedCommand;

/**
 * Base for commands addressed to one side; the side is sent as the third field and must be echoed
 * back in the reply.
 */
public abstract class SidedCommand extends CommandCM implements ISidedCommand {

    private static final int RESPONSE_TOKEN_INDEX_SIDE = 2;
    private static final String RFI_UNEXPECTED_SIDE = "Response format invalid: unexpected side (%s) - %s";
    private static final String RFI_INSUFFICIENT_TOKENS = "Response format invalid: insufficient tokens (%d) - %s";
    
    private char side;

    /**
     * Reply layout: four tokens, with the reply code at index 3 and the side at index 2.
     */
    public SidedCommand() {
        // Response token parsing initialized according to procedure specification
        this.initResponseTokenIndex(4, 0, 1, 3);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean needSessionOpen() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public char getSide() {
        return this.side;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setSide(char side) {
        // Accepts '@' or 'A' to 'T'; the default char 0 fails this test, so a command whose side
        // was never set sends a NUL side.
        if(side != '@' && (side < 'A' || side > 'T') ) {
            throw new IllegalArgumentException("Invalid side: " + side);
        }

        this.side = side;
    }

    /**
     * This method will be extended by subclasses, which are expected to add 
     * an arbitrary number of parameters separated by comma(',') 
     * 
     * @return the String that implements machine command (without
     * <ESC><STX>...<ETX>) 
     * e.g. "A,12,2,3,10,1,+01000000"
     */
    @Override
    public String toCommandText() {
        return String.format("%c,%d,%c", this.getMachineCommandId().getValue(),
                                         this.getSeqNumber(), this.side);
    }

    @Override
    protected void otherValidationShortResponse(String[] tokens, String responseText) throws FormatException {
        
        String errorMsgToRet = null;
        int numOfTokens = tokens == null? 0 : tokens.length;
        // The side sits at index 2, so at least three tokens are needed; null tokens count as
        // zero.
        if(numOfTokens <= RESPONSE_TOKEN_INDEX_SIDE) {
            errorMsgToRet = String.format(RFI_INSUFFICIENT_TOKENS, numOfTokens, responseText);
        }
        else {
            String expected = String.valueOf(this.side);
            String got = tokens[RESPONSE_TOKEN_INDEX_SIDE];
            // The comparison is exact and case-sensitive on the single side character.
            if(!got.equals(expected)) {
                errorMsgToRet = String.format(RFI_UNEXPECTED_SIDE, got, responseText);
            }
        }

        // If any check on format failed, no further validation will be done and FormatException thrown
        if(errorMsgToRet != null) {
            throw new FormatException(errorMsgToRet);
        }
    }

}
