/*
 * Sends a request with target 0 and test type 61, then reads the cassette count from the reply.
 * readResponseData parses a count only when a token follows the reply code, so a short reply gives
 * a response with no count set rather than an error. GetCassetteNumberProtoCommand reuses this
 * parsing with a different test type.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.GetCassetteNumberResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Command transmit format:
 * <p>
 * @T[&lt;seq_number&gt;][,&lt;checksum&gt;]&lt;crlf&gt;
 * <p>
 * Response format:
 * <p>
 * $T,&lt;seq_number&gt;,0,&lt;reply_code&gt;,&lt;low_level_status&gt;,&lt;number_of_cassettes&gt;[,&lt;checksum&gt;]&lt;crlf&gt;
 * <p>
 * The checksum element is optional in requests.
 * It may be present in request if it is included in response from current Dispenser Model.
 */
public class GetCassetteNumberCommand extends TCommandCM {
    public GetCassetteNumberCommand() {
        setCommandId(CommandId.GET_CASSETTE_NUMBER);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "0";
    }

    @Override
    protected String getTestType() {
        return "61";
    }

    /**
     * Takes the token directly rather than the array, because its only caller passes a token
     * already known to exist.
     */
    private String getExceptionMessage(String eMessage, int iToken, String token, String responseText) {
        return "Response format invalid (" + eMessage + "): " +
                "error in reading token " + iToken + " (" +
                token + ")" + " - " + responseText;
    }

    @Override
    protected GetCassetteNumberResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
                                                         String responseText) throws FormatException {
        GetCassetteNumberResponse response = new GetCassetteNumberResponse(replyCodeInfo);

        // Guards the read below, so tokens[iToken] inside the catch is always within the array.
        if (tokens.length > getResponseReplyCodeTokenIndex() + 1) {
            int iToken = getResponseReplyCodeTokenIndex() + 1;
            try {
                // For example, the token '6' sets 6, while '6a' or an empty token throws
                // NumberFormatException, which becomes a FormatException naming that token.
                int cassetteNumber = Integer.parseInt(tokens[iToken]);
                response.setCassetteNumber(cassetteNumber);
            } catch (NumberFormatException | NullPointerException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens[iToken], responseText), e);
            }
        }

        return response;
    }

    /**
     * Registers this class with null as the first rule argument and 5000 as the last.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetCassetteNumberCommand.class,
                        5000)
        };
    }

}
