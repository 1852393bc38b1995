/*
 * Sends a request with target 0 and test type 77, then reads the machine model number as a text
 * token. The token right after the reply code is required whatever the reply code is. So a reply
 * that stops at the reply code raises FormatException even when the code is not OK.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetModelNumberResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Command transmit format:
 * <p>
 * @T[&lt;seq_number&gt;][,&lt;checksum&gt;]&lt;crlf&gt;
 * <p>
 * Response format:
 * <p>
 * $T,&lt;seq_number&gt;,0,&lt;reply_code&gt;,&lt;low_level_status&gt;,&lt;machine_model_number&gt;[,&lt;checksum&gt;]&lt;crlf&gt;
 * <p>
 * The checksum element is optional in requests.
 * It may be present in request if it is included in response from current Dispenser Model.
 */
public class GetModelNumberCommand extends TCommandCM {
    public GetModelNumberCommand() {
        setCommandId(CommandId.GET_MODEL_NUMBER);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "0";
    }

    @Override
    protected String getTestType() {
        return "77";
    }

    /**
     * Falls back to naming only the position when iToken is past the end, so it never reads
     * outside the array.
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
    protected GetModelNumberResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
                                                      String responseText) throws FormatException {
        GetModelNumberResponse response = new GetModelNumberResponse(replyCodeInfo);
        int iToken = getResponseReplyCodeTokenIndex() + 1; // next token
        // For example, with iToken 5, a 5-token reply fails with 'expected 6 tokens, 5 present'.
        if (tokens.length < iToken + 1) {
            throw new FormatException("Response data format invalid: expected " + (iToken + 1) + " tokens, " + tokens.length + " present - " + responseText);
        }
        try {
            // The model number is kept as the raw string rather than parsed as a number, and
            // trailing tokens are not checked.
            response.setModelNumber(tokens[iToken++]);
            return response;
        } catch (ArrayIndexOutOfBoundsException |
                IllegalArgumentException | NullPointerException |
                ClassCastException | UnsupportedOperationException e) {
            throw new FormatException(getExceptionMessage
                    (e.getMessage(), iToken, tokens,
                            responseText), e);
        }
    }

    /**
     * Registers this class with null as the first rule argument and 5000 as the last.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetModelNumberCommand.class,
                        5000)
        };
    }
}
