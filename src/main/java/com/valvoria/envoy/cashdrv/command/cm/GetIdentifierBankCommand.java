/*
 * Sends a request with target 3 and test type 1 and parses the reply as a list of banks. Each bank
 * takes three consecutive tokens: name, number and enabled flag. Entries are read while a complete
 * triple remains, and a partial triple at the end raises a FormatException. Failures from token
 * reads and setters are rethrown as FormatException with the token position and the reply text.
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
 * @E0&lt;seq_num&gt;&lt;crlf&gt;
 * <p>
 * Response format:
 * $T,&lt;seq_num&gt;,&lt;status_code&gt;,&lt;reply_code&gt;,&lt;low_level_status&gt;,
 * {&lt;idbank_name&gt;&lt;id_enabled&gt;}*&lt;crlf&gt;
 * <p>
 * '*' - parameter set repeated for each denomination in descending value order
 */

public class GetIdentifierBankCommand extends TCommandCM {
    /**
     * A flag token counts as enabled only when it starts with this uppercase letter.
     */
    private static final char ENABLED_CHAR = 'Y';

    public GetIdentifierBankCommand() {
        setCommandId(CommandId.UNIT_OUTPUT_SIDE_NOTE);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "3";
    }

    @Override
    protected String getTestType() {
        return "1";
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
        // Tokens per bank entry: name, number and flag.
        int bankTokenNumber = 3;
        Bank newBank;
        try {
            // Continues only while iToken+bankTokenNumber <= length. For example, with iToken 4
            // and 10 tokens, banks are read from 4-6 and 7-9, and the loop stops at 10.
            while (iToken < tokens.length && (iToken - 1) + bankTokenNumber < tokens.length) {
                newBank = new Bank();
                newBank.setBankName(tokens[iToken++]);
                // A non-numeric bank number throws NumberFormatException, which the
                // IllegalArgumentException clause below turns into a FormatException.
                newBank.setBankNumber(Integer.parseInt(tokens[iToken++]));
                newBank.setEnabled(tokens[iToken++].charAt(0) == ENABLED_CHAR);
                response.getBanks().add(newBank);
            }
            // With 11 tokens in the example above, token 10 is left over and this exception is
            // thrown. FormatException is not in the catch list, so it leaves without the position
            // wrapper.
            if (iToken < tokens.length)
                throw new FormatException("Response data format invalid: some tokens left (iToken = " + iToken + ") - " + responseText);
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
     * Registers this class with null as the first rule argument and 47000 as the last.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetIdentifierBankCommand.class,
                        47000)
        };
    }
}
