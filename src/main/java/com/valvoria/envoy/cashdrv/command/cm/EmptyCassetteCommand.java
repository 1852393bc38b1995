package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.EmptyCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.IMachineSetup;
import com.valvoria.envoy.cashdrv.machine.MachineCMSetup;

/**
 * I N m(A+id)[access code]2(ride to reject)[bundle number]
 * Startup the operation for emptying banknotes from the cassette
 */
public class EmptyCassetteCommand extends SidedCommand {
    private static final String COMMA = ",";
    private char cassetteId;
    private String cassetteAccessCode; // can be empty
    private int bundleNum;
    /**
     * The cassette id is read from this fixed index, not from a position relative to the reply
     * code.
     */
    private int responseCassetteIdTokenIndex = 3;

    public EmptyCassetteCommand() {
        setCommandId(CommandId.EMPTY_CASSETTE);
        setMachineCommandId(CommandLabel.I);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    public void setMachineSetup(IMachineSetup machineSetup) {
        super.setMachineSetup(machineSetup);
        // The cast throws ClassCastException for any other IMachineSetup type.
        MachineCMSetup localMachineSetup = (MachineCMSetup) getMachineSetup();
        // A null access code from the setup leaves the current value untouched, but the bundle
        // number is always replaced. So setBundleNum only takes effect when it is called after
        // setMachineSetup.
        if (localMachineSetup.getAccessCode() != null)
            this.cassetteAccessCode = localMachineSetup.getAccessCode();
        this.bundleNum = localMachineSetup.getMaxBundleNumer();
    }

    public char getCassetteId() {
        return cassetteId;
    }

    public void setCassetteId(char cassetteId) {
        this.cassetteId = cassetteId;
    }

    public String getCassetteAccessCode() {
        return cassetteAccessCode;
    }

    public void setCassetteAccessCode(String cassetteAccessCode) {
        this.cassetteAccessCode = cassetteAccessCode;
    }

    public int getBundleNum() {
        return bundleNum;
    }

    public void setBundleNum(int bundleNum) {
        this.bundleNum = bundleNum;
    }

    @Override
    public String toCommandText() {
        // The field after the access code is the literal 2, followed by the bundle number.
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getSide()
                + COMMA + CashDrvUtility.composeTargetString(cassetteId) + COMMA + cassetteAccessCode //may be empty
                + COMMA + 2 + COMMA + bundleNum;
    }

    /**
     * builds up  complete  exception  message
     *
     * @param eMessage
     * @param iToken
     * @param tokens
     * @param responseText
     * @return complete exception error message
     */
    public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
        String exceptionMessage;
        // Shows the offending token when iToken is inside the array. For example, with 6 tokens
        // and iToken 6, the message reports an expected token instead.
        if (iToken < tokens.length)
            exceptionMessage = "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText;
        else
            exceptionMessage = "Response format invalid (" + eMessage + "): error in reading expected token " + iToken + " - " + responseText;

        return exceptionMessage;
    }

    @Override
    protected EmptyCassetteResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        EmptyCassetteResponse response = null;
        response = new EmptyCassetteResponse(replyCodeInfo);
        // A reply with nothing past the reply code gives a response carrying only the reply code
        // info. Any longer reply needs at least 8 tokens.
        if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
            if (tokens.length < 8) throw new FormatException("Response data format invalid: expected 8 tokens, "
                    + tokens.length + " present - " + responseText);
            // The three integers are read in order starting just after the reply code: message,
            // physical count, logical count. The cassette id comes from token 3, independently of
            // this index.
            int iToken = getResponseReplyCodeTokenIndex() + 1;
            try {
                response.setCassetteId(tokens[responseCassetteIdTokenIndex].charAt(0));
                response.setMessage(Integer.parseInt(tokens[iToken++]));
                response.setPhysicalNotesNumber(Integer.parseInt(tokens[iToken++]));
                response.setLogicalNotesNumber(Integer.parseInt(tokens[iToken++]));
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }

    @Override
    protected void otherValidationShortResponse(String[] tokens, String responseText) throws FormatException {
        // Compares only the first character of token 3 with the cassette id set on this command.
        if (tokens[responseCassetteIdTokenIndex].charAt(0) != getCassetteId()) {
            throw new FormatException("Response format invalid: cassette id different from expected (" + getCassetteId() + ") - " + responseText);
        }
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, EmptyCassetteCommand.class, 800000)
        };
    }
}
