/*
 * Builds a barcode-bag request for one deposit module and reads the bag barcode from the reply.
 * The constructor fixes the command id and token layout. setTargetModule should run before the
 * request is built, because getTarget renders the stored char and otherwise yields the default
 * zero char. readResponseData parses only OK replies and turns parse failures into FormatException
 * through getExceptionMessage.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.DepositModule;
import com.valvoria.envoy.cashdrv.command.cm.response.GetBarcodeBagResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Response format:
 * <ul>
 *   <li>$T,&lt;seq_num&gt;, &lt;status_code&gt;, &lt;reply_code&gt;, &lt;low_level_status&gt;,&lt;module_num&gt;, &lt;state&gt;,&lt;barcode&gt;,&lt;barcode_type&gt;, &lt;modulereturn_length&gt;&lt;crlf&gt;</li>
 *   <li>&lt;status_code&gt; = 0</li>
 *   <li>&lt;reply_code&gt; = 0 (OK), 146 (temporary down), 202 (down), 299 (Fatal Error)</li>
 * </ul>
 */
public class GetBarcodeBagCommand extends TCommandCM {
    private char targetModule;

    public GetBarcodeBagCommand() {
        setCommandId(CommandId.GET_BARCODE_BAG);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    public void setTargetModule(char targetModule) {
        // Any char that DepositModule does not accept as a deposit id is rejected here, and the
        // previously stored target is left unchanged.
        if (!DepositModule.isDepositId(targetModule))
            throw new IllegalArgumentException("Invalid deposit " +
                                               "target parameter: " + targetModule);
        this.targetModule = targetModule;
    }

    @Override
    protected String getTarget() {
        return String.valueOf(targetModule);
    }

    @Override
    protected String getTestType() {
        return "2";
    }

    /**
     * If iToken still indexes into tokens, the message quotes the offending token; otherwise it
     * reports the token as missing. For example, iToken 8 with 8 tokens takes the second form.
     */
    public String getExceptionMessage(String eMessage, int iToken,
                                      String[] tokens,
                                      String responseText) {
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
    protected GetBarcodeBagResponse
            readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo,
                             String responseText) throws FormatException {
        GetBarcodeBagResponse response = new GetBarcodeBagResponse(replyCodeInfo);
        // For non-OK replies such as 146 or 202, the response carries only the reply code info and
        // no barcode is read.
        if(replyCodeInfo.getReplyCode().isOkResponse()) {
            int iToken = getResponseReplyCodeTokenIndex() + 3; // barcode, after module number and state
            // With the reply code at index 4 a barcode needs at least 8 tokens; fewer means a
            // truncated reply.
            if(tokens.length<iToken+1){
                throw new FormatException(
                        "Response data format invalid: expected " + (iToken+1) + " tokens, " + tokens.length + " present" + " - " + responseText);
            }
            try {
                // The post-increment runs before setBarcodeBag is called, so if the setter throws,
                // the error message reports the index after the barcode (8 rather than 7).
                response.setBarcodeBag(tokens[iToken++]);
            }
            catch (ArrayIndexOutOfBoundsException |
                    IllegalArgumentException | NullPointerException |
                    ClassCastException | UnsupportedOperationException e) {
                // The original exception is kept as the cause, so the underlying parse error stays
                // visible to callers.
                throw new FormatException(getExceptionMessage
                        (e.getMessage(), iToken, tokens,
                                responseText), e);
            }
        }
        return response;
    }

    public static CommandRule[] getRules() {
        // A new array holding a single unversioned rule for this class is built on every call.
        return new CommandRule[] {
                CommandRule.unversioned(null, GetBarcodeBagCommand.class,
                        7000)
        };
    }
}
