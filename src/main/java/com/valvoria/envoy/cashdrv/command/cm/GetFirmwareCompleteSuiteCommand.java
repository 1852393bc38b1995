/*
 * Sends a request with target 0 and test type 44, then reads the firmware suite name from the
 * reply. The name is parsed for an OK reply and also for reply code 202; any other reply code
 * returns a response with only the reply info. In the parsed cases one token after the reply code
 * is required, and anything after it is ignored.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetFirmwareCompleteSuiteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Command transmit format:
 * [<seq_number>] <crlf>
 * <p>
 * NOTE: control command 'Get Firmware Version'(!C) must be previously run.
 * <p>
 * Response format:
 * $T,<seq_number>,0,<reply_code>,<low_level_status>,<suite_name_string><crlf>
 * <p>
 * Echo is turned off
 */
public class GetFirmwareCompleteSuiteCommand extends TCommandCM {
    /**
     * Filled with the expected token count, the actual count and the reply text, in that order.
     */
    private static final String FMT_TOKEN_COUNT_MISMATCH = "Invalid response format: Expected %d tokens (was %d) - %s";

    public GetFirmwareCompleteSuiteCommand() {
        setCommandId(CommandId.GET_FIRMWARE_COMPLETE_SUITE);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "0";
    }

    @Override
    protected String getTestType() {
        return "44";
    }

    /**
     * Names the failing token when the index lies in the array, and only the index when it is past
     * the end.
     */
    public String getExceptionMessage(String eMessage, int iToken, String[] tokens, String responseText) {
        if (iToken < tokens.length)
            return ("Response format invalid (" + eMessage + "): " +
                    "error in reading token " + iToken + " (" +
                    tokens[iToken] + ")" + " - " + responseText);
        else
            return ("Response format invalid (" + eMessage + "): " +
                    "error in reading expected token " + iToken +
                    " - " + responseText);
    }

    @Override
    protected GetFirmwareCompleteSuiteResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        GetFirmwareCompleteSuiteResponse response = new GetFirmwareCompleteSuiteResponse(replyCodeInfo);
        ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
        // Reply 202 is handled like OK here and must still carry the suite name token.
        if (replyCodeVal.isOkResponse() || (replyCodeVal.getValue() == 202)) {
            int iToken = getResponseReplyCodeTokenIndex() + 1;// next token
            // Throws before any read. For example, with iToken 5, a reply that ends at the reply
            // code fails with 'Expected 6 tokens (was 5)'.
            if (tokens.length < iToken + 1) {
                String message = String.format(FMT_TOKEN_COUNT_MISMATCH, iToken + 1, tokens.length, responseText);
                throw new FormatException(message);
            }
            try {
                response.setSuiteName(tokens[iToken++]);
            } catch (ArrayIndexOutOfBoundsException |
                    IllegalArgumentException | NullPointerException |
                    ClassCastException | UnsupportedOperationException e) {
                // iToken was advanced before the setter ran, so a setter failure reports the
                // position after the name.
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetFirmwareCompleteSuiteCommand.class,
                        5000)
        };
    }
}
