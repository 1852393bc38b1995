/*
 * Sends a request with target 3 and test type 4 and parses the reply as bank configuration pairs
 * of name and enabled flag, with no bank number. Entries are read two tokens at a time into the
 * same GetIdentifierBankResponse type that GetIdentifierBankCommand fills. A token left over after
 * the last full pair raises a FormatException.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.Bank;
import com.valvoria.envoy.cashdrv.command.cm.response.GetIdentifierBankResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Command transmit format:
 * @D&lt;seq_num&gt;&lt;crlf&gt;
 * <p>
 * Response format:
 * $T,&lt;seq_num&gt;,&lt;status_code&gt;,&lt;reply_code&gt;,&lt;low_level_status&gt;,
 * {&lt;idbank_name&gt;&lt;id_enabled&gt;}*&lt;crlf&gt;
 * <p>
 * '*' - parameter set repeated for each denomination in descending value order
 */

public class GetIdentifierBankConfigCommand extends TCommandCM {
    /**
     * A flag token counts as enabled only when its first character is this uppercase letter.
     */
    private static final char ENABLED_CHAR = 'Y';

    public GetIdentifierBankConfigCommand() {
        setCommandId(CommandId.GET_IDENTIFIER_BANK_CONFIGS);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "3";
    }

    @Override
    protected String getTestType() {
        return "4";
    }

    public String getExceptionMessage(String eMessage, int iToken,
                                      String[] tokens, String responseText) {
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
    protected GetIdentifierBankResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        GetIdentifierBankResponse response = new GetIdentifierBankResponse(replyCodeInfo);
        int iToken = getResponseReplyCodeTokenIndex() + 1; // next token
        // Two tokens per entry: name, then enabled flag.
        int bankTokenNumber = 2;
        Bank newBank;
        try {
            // Requires iToken+2 <= length before each pair. With iToken 4 and 8 tokens, pairs 4-5
            // and 6-7 are read and the loop ends at 8.
            while (iToken < tokens.length && (iToken - 1) + bankTokenNumber < tokens.length) {
                newBank = new Bank();
                newBank.setBankName(tokens[iToken++]);
                // Only the first character is compared, so 'Y' and 'YES' both enable and 'y' does
                // not.
                newBank.setEnabled(tokens[iToken++].charAt(0) == ENABLED_CHAR);
                response.getBanks().add(newBank);
            }
            // A single token left at the end, such as with 9 tokens in the example above, throws
            // here and is not rewrapped by the catch below.
            if (iToken < tokens.length)
                throw new FormatException("Response data format invalid: some tokens left (iToken = " + iToken + ") - " + responseText);
            return response;
        } catch (ArrayIndexOutOfBoundsException |
                IllegalArgumentException | NullPointerException |
                ClassCastException | UnsupportedOperationException e) {
            // Reports iToken as it stood when the failure happened, after any increment made for
            // the token being read.
            throw new FormatException(getExceptionMessage
                    (e.getMessage(), iToken, tokens,
                            responseText), e);
        }
    }

    /**
     * Registers this class with null as the first rule argument and 48000 as the last.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetIdentifierBankConfigCommand.class,
                        48000)
        };
    }
}
