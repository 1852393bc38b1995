/*
 * Sends the G request and decodes the cash data reply, handing all token parsing to an
 * ICashDataHelperCM. Which helper method runs depends on whether the machine setup lists a deposit
 * module among its additional modules. With one, readCashDataB also takes a module token count;
 * without one, readCashData gets only the cassette count. Any FormatException from the helper is
 * rethrown with the starting token position and the full reply text.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CashDataResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.HwModuleTypeId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ICashDataHelperCM;

/**
 * Command transmit format:
 *
 * @G&lt;seq_num&gt;&lt;crlf&gt;
 * Response format:
 * <ul>
 *   <li>
 *     $G,&lt;seq_num&gt;,
 *     &lt;status_code&gt;,
 *     &lt;reply_code&gt;,
 *     &lt;low_level_status&gt;,
 *     &lt;list_of_cassettes&gt;,
 *     &lt;out_currency&gt;,
 *     &lt;yidia&gt;,
 *     &lt;optical_banknote_type&gt;*,
 *     &lt;special_count_cassette&gt;**,
 *     {&lt;cassette_data&gt;}***
 *       [&lt;event_of_alarm&gt;*]
 *       [&lt;event_of_jam&gt;*]
 *       {&lt;cassette_state&gt;}**
 *         [&lt;amount_of_currency&gt;*]
 *   &lt;list_of_bill_bags&gt;,
 *   {&lt;bill_bag_data&gt;}***
 *     [&lt;bill_bag_status&gt;*]
 *     [&lt;amount&gt;*]
 *   &lt;crlf&gt;
 * </ul>
 * &lt;status_code&gt; = 0
 * <p>
 * &lt;reply_code&gt; = 0 (OK), 142 (empty), 402 (failure)
 * </p>
 * * parameter set only if OK response (reply code = 0)
 * ** parameter set only IF valid gamet
 * *** xxxx = 0x35 (5) for GT model
 */
public class GetCashDataCommand extends SidedCommand {
    /**
     * Parser for the reply body. It is a CashDataHelperCM by default and can be replaced from the
     * same package through setCashDataHelper.
     */
    private ICashDataHelperCM cashDataHelper;

    public GetCashDataCommand() {
        setCommandId(CommandId.GET_CASH_DATA);
        setMachineCommandId(CommandLabel.G);
        this.cashDataHelper = new CashDataHelperCM();
    }

    /**
     * Package-private, so only code in this package can swap the parser; the replacement is used
     * on the next readResponseData call.
     */
    void setCashDataHelper(ICashDataHelperCM cashDataHelper) {
        this.cashDataHelper = cashDataHelper;
    }

    @Override
    protected CashDataResponse readResponseData(String[] tokens,
                                        ReplyCodeInfo replyCodeInfo,
                                        String responseText) throws FormatException {
        // Starting position handed to the helper. It is also the position reported in errors,
        // since the helper does not return how far it got.
        int iToken = getResponseReplyCodeTokenIndex() + 1; // next token

        // getMachineSetup() must return a setup with its additional modules before the reply is
        // read.
        boolean bHaveDeposit = CashDrvUtility.isModulePresent(getMachineSetup().getAdditionalModules(), HwModuleTypeId.DEPOSIT);
        try {
            // Both counts are fixed at 5 tokens per block, for cassettes and for modules. The
            // final false flag is passed unchanged to whichever helper method runs.
            int cassetteTokenNumber = 5;
            int moduleTokenNumber = 5;
            return  bHaveDeposit
                    ? cashDataHelper.readCashDataB(tokens, iToken, cassetteTokenNumber, moduleTokenNumber, replyCodeInfo, responseText, false)
                    : cashDataHelper.readCashData(tokens, iToken, cassetteTokenNumber, replyCodeInfo, responseText, false);
        } catch (FormatException e) {
            // Only FormatException is wrapped; other runtime exceptions from the helper pass
            // through unchanged. The token is quoted only when the start index lies inside the
            // array.
            if (iToken < tokens.length)
                throw new FormatException("Response format invalid (" + e.getMessage() + "): " +
                                          "error in reading token " + iToken + " (" + tokens[iToken] + ")" +
                                          " - " + responseText, e);
            else
                throw new FormatException("Response format invalid (" +e.getMessage() + "): " +
                                          "error in reading expected token " + iToken +
                                          " - " + responseText, e);
        }
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] {
                CommandRule.unversioned(null, GetCashDataCommand.class,
                        0)
        };
    }
}
