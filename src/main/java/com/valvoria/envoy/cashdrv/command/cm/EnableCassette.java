/*
 * Builds the S command, which sends each cassette's module id, Y or N for its enabled state, and
 * its container id. Callers fill the list returned by getCassettes before calling toCommandText,
 * which builds the text from the list on each call. The reply becomes an EnableCassetteResponse
 * built from the single integer after the reply code.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.response.EnableCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

/**
 * S N - Enable/Disable cassette
 * Sends the enabled state and container id of each cassette
 */
public class EnableCassette extends SidedCommand
{
    private static final String COMMA = ",";
    /**
     * Final but mutable: getCassettes hands out this same list, and its order is the order in
     * which cassettes are sent.
     */
    private final List<Cassette> cassettes = new ArrayList<Cassette>();

    public EnableCassette()
    {
        setCommandId(CommandId.ENABLE_CASSETTE);
        setMachineCommandId(CommandLabel.S);
        initResponseTokenIndex(5, 0, 1, 3);
    }

    @Override
    public String toCommandText()
    {
        // With an empty list, the text ends in a comma after the side.
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getSide() +
                COMMA + cassettesToString();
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
        // Includes the token text only when iToken lies inside the array. Otherwise it reports
        // which token index was expected.
        if(iToken < tokens.length)
            exceptionMessage = "Response format invalid (" + eMessage + "): error in reading token " + iToken + " (" + tokens[iToken] + ") - " + responseText;
        else
            exceptionMessage = "Response format invalid (" + eMessage + "): error in reading expected token " + iToken + " - " + responseText;

        return exceptionMessage;
    }

    @Override
    protected EnableCassetteResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException
    {
        EnableCassetteResponse response = null;
        // Returns null when the reply ends at the reply code, so callers must handle a null
        // response.
        if (tokens.length > getResponseReplyCodeTokenIndex()+1) {
            // Any longer reply needs at least 5 tokens before the integer after the reply code is
            // parsed.
            if (tokens.length < 5) throw new FormatException("Response data format invalid: expected 5 tokens, "
                    + tokens.length + " present - " + responseText);
            int iToken = getResponseReplyCodeTokenIndex() + 1;
            try {
                response = new EnableCassetteResponse(replyCodeInfo, Integer.parseInt(tokens[iToken++]));
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }

    public List<Cassette> getCassettes() {
        return cassettes;
    }

    private String cassettesToString() {
        StringBuilder cassetteSB = new StringBuilder();
        for (Cassette cassette : cassettes) {
            // Each cassette's three fields end with a separator. For example, cassette A enabled
            // in container 1 and cassette B disabled in container 2 give A,Y,1,B,N,2, once the
            // last comma is dropped.
            cassetteSB.append(cassette.getModuleId()).append(COMMA).append(cassette.isEnabled() ? "Y" : "N").append(COMMA)
                    .append(cassette.getContainerId()).append(COMMA);
        }
        // drop the trailing separator
        if (cassetteSB.length() > 0 && cassetteSB.substring(cassetteSB.length() - 1).equals(COMMA)) cassetteSB.deleteCharAt(cassetteSB.length() - 1);
        return cassetteSB.toString();
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, EnableCassette.class, 48000)
        };
    }
}
