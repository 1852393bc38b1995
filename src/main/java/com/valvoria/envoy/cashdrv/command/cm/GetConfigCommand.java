/*
 * Sends a sided R request carrying a bank channel group id and parses the reply into cassette
 * denominations and per-denomination configuration rows. setCassetteNumberProto must be called
 * before the reply is read, because every index step depends on that count. readResponseData first
 * reads a message number, then one banknote id per cassette slot, then fixed-width rows for as
 * long as a full row remains. It fails if any tokens are left over. Each failure is rethrown as
 * the same exception type, with the token position and reply text in its message.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.CassetteContent;
import com.valvoria.envoy.cashdrv.command.cm.data.DenominationConfig;
import com.valvoria.envoy.cashdrv.command.cm.response.GetConfigResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Returns configuration of denominations installed in all cassettes
 * from regular cash changer
 *
 * Command transmit format:
 * <ul>

 *   <li>@R&lt;seq_num&gt;&lt;crlf&gt;</li>
 * </ul>
 * Response format:
 * <ul>
 *   <li>
 *     $R,
 *     &lt;seq_num&gt;,
 *     &lt;status_code&gt;,
 *     &lt;reply_code&gt;,
 *     &lt;low_level_status&gt;,
 *     &lt;message&gt;,
 *     {&lt;banknote_id&gt;}*,
 *     {&lt;data_version_id&gt;,
 *     &lt;sheet_height&gt;,
 *     &lt;enabled flag&gt;,
 *     {&lt;cassette_enabled&gt;}*}**&lt;crlf&gt;
 * </ul>
 *
 * &lt;status_code&gt; = 0
 * <p>
 * &lt;reply_code&gt; = 0 (OK), 202 (Fail) where on Fail, only the first set of cassette parms and &lt;CRLF&gt;
 * are present.
 * </p>
 * * = cassette parm set repeated for each cassette in the unit.
 * ** = parm set repeated for each denomination.
 */

public class GetConfigCommand extends SidedCommand {
    private static final char ENABLED_CHAR = 'Y';
    private static final String COMMA = ",";
    /**
     * Appended as the last field of the request text; it is 0 until set.
     */
    private int bankChannelGroupId;
    /**
     * Number of cassette slots in each reply section. It sets both the length of the cassette list
     * and the width of each denomination row; with the default 0, no cassette tokens are expected.
     */
    private int cassetteNumberProto;

    public GetConfigCommand() {
        setCommandId(CommandId.GET_CONFIG);
        setMachineCommandId(CommandLabel.R);
    }

    public int getBankChannelGroupId() {
        return bankChannelGroupId;
    }

    public void setBankChannelGroupId(int bankChannelGroupId) {
        this.bankChannelGroupId = bankChannelGroupId;
    }

    public void setCassetteNumberProto(int cassetteNumberProto) {
        this.cassetteNumberProto = cassetteNumberProto;
    }

    @Override
    public String toCommandText() {
        // For example, with sequence 7, side value L and group 2, the text is the label value
        // followed by ',7,L,2'.
        return getMachineCommandId().getValue() +
               COMMA +
               getSeqNumber() +
               COMMA +
               getSide() +
               COMMA +
               bankChannelGroupId;
    }

    /**
     * Quotes the token at iToken only when that index is inside the array, so it can be called
     * after iToken has run past the end without reading out of range.
     */
    protected String getExceptionMessage(String eMessage, int iToken,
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
    protected GetConfigResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
                                                 String responseText) throws FormatException {
        int iToken = getResponseReplyCodeTokenIndex() + 1; // next token
        GetConfigResponse response = new GetConfigResponse(replyCodeInfo);

        // Width of one denomination row: banknote id, data version, height and enabled flag, plus
        // one flag per cassette. With 4 cassettes, each row is 8 tokens.
        int denominationToken = 4 + cassetteNumberProto;
        // A reply with no tokens after the reply code returns an empty response without error.
        if (tokens.length > iToken) {
            // Rejects replies with fewer than iToken plus cassetteNumberProto tokens before any
            // parsing starts.
            if (tokens.length < (iToken + cassetteNumberProto)) {
                throw new FormatException("Response format invalid: error in reading expected token " + iToken + " - " + responseText);
            }
            try {
                // The message token must be an integer; otherwise NumberFormatException is
                // rethrown below with this position.
                response.setMessage(Integer.parseInt(tokens[iToken++]));
                int validCassettesNumber = 0;

                for (int iCass = 0; iCass < cassetteNumberProto; iCass++) {
                    CassetteContent cassetteContent = new CassetteContent();
                    // Cassette ids come from 1-based numbers, so the first banknote token maps to
                    // number 1.
                    cassetteContent.setCassetteId(CashDrvUtility.getCassetteIdByNumber(iCass + 1)); // Cassette Numbers are 1 based
                    cassetteContent.setBanknoteId(tokens[iToken++]);

                    // The first invalid banknote id ends the cassette list; later cassettes are
                    // not added even if their ids are valid.
                    if (!cassetteContent.isValid()) {
                        // Moves past the unread cassette tokens so iToken lands on the first
                        // denomination row. With 4 cassettes and an invalid id at iCass 1, this
                        // pass read one token and 4-1-1 = 2 more are skipped.
                        iToken += cassetteNumberProto - iCass - 1; //skip rest of cassettes in this row
                        break;
                    }
                    response.getCassetteDenominations().add(cassetteContent);
                    validCassettesNumber++;
                }

                // Loops while a full row remains, since (iToken-1)+denominationToken < length
                // means iToken+denominationToken <= length. With 8-token rows starting at 10, an
                // 18-token reply gives one row and then the loop stops.
                while (iToken < tokens.length && (iToken - 1) + denominationToken < tokens.length)  {
                    DenominationConfig newDen = new DenominationConfig();
                    newDen.setBanknoteId(tokens[iToken++]);
                    newDen.setDataVersionId(tokens[iToken++]);
                    newDen.setHeightMm(Integer.parseInt(tokens[iToken++]));
                    // Only the first character counts, so 'Y' or 'Yes' enables. An empty token
                    // throws StringIndexOutOfBoundsException, which the IndexOutOfBoundsException
                    // clause below catches.
                    newDen.setEnabled(tokens[iToken++].charAt(0) == ENABLED_CHAR);
                    // Flags are read only for the cassettes kept in the list above, keyed by the
                    // same 1-based ids.
                    for (int iCass = 0; iCass < validCassettesNumber; iCass++)
                        newDen.getCassetteEnabled().put(CashDrvUtility.getCassetteIdByNumber(iCass + 1), (tokens[iToken++].charAt(0) == ENABLED_CHAR));

                    // Skips the flags for cassette slots dropped after an invalid id, so the next
                    // row starts at the right index. With 4 slots and 1 valid cassette, 3 tokens
                    // are skipped.
                    iToken += cassetteNumberProto - validCassettesNumber;
                    response.getDenominationsConfig().add(newDen);
                }

                // Leftover tokens mean the reply does not split into whole rows. This
                // FormatException is caught just below and rethrown with the position text added.
                if (iToken < tokens.length)
                    throw new FormatException("Response data format invalid: some tokens left (iToken = " + iToken + ") - " + responseText);
                return response;
            }
            catch (NumberFormatException e) {
                // NumberFormatException is a subclass of IllegalArgumentException, so its clause
                // has to come before that one for both to compile. The rethrown copy carries only
                // the new message.
                throw new NumberFormatException(getExceptionMessage(e.getMessage(),
                                                                    iToken,
                                                                    tokens,
                                                                    responseText));
            }
            catch (FormatException e) {
                throw new FormatException(getExceptionMessage(e.getMessage(),
                                                              iToken,
                                                              tokens,
                                                              responseText), e);
            }
            catch (UnsupportedOperationException e) {
                throw new UnsupportedOperationException(getExceptionMessage
                                                        (e.getMessage(),
                                                         iToken,
                                                         tokens,
                                                         responseText),
                                                        e);
            }
            catch (NullPointerException e) {
                // The NullPointerException, ClassCastException, IllegalArgumentException and
                // IndexOutOfBoundsException rethrows likewise keep only the message. The
                // FormatException and UnsupportedOperationException rethrows keep the original as
                // cause.
                throw new NullPointerException(getExceptionMessage(e.getMessage(),
                                                                   iToken,
                                                                   tokens,
                                                                   responseText));
            }
            catch (ClassCastException e) {
                throw new ClassCastException(getExceptionMessage(e.getMessage(),
                                                                 iToken,
                                                                 tokens,
                                                                 responseText));
            }
            catch (IllegalArgumentException e) {
                throw new IllegalArgumentException(getExceptionMessage(e.getMessage(),
                                                                       iToken,
                                                                       tokens,
                                                                       responseText));
            }
            catch (IndexOutOfBoundsException e) {
                // Also receives ArrayIndexOutOfBoundsException from reads past the last token.
                throw new IndexOutOfBoundsException(getExceptionMessage(e.getMessage(),
                                                                        iToken,
                                                                        tokens,
                                                                        responseText));
            }
        }
        else return response;
    }

    /**
     * Registers this class with null as the first rule argument and 5000 as the last.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetConfigCommand.class,
                        5000)
        };
    }
}
