package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that represent UNIT SUSPECT NOT AUT DETAILS command functionality.
 * <b>
 * The command starts reading cassette, reject and recycle unit.<br/>
 * It's a Support Facility Command.
 */

public class UnitSuspectNotAuthDetailsCommand extends TCommandCM {

    /**
     * The response token indices match the other unit unfit and suspect commands.
     */
    public UnitSuspectNotAuthDetailsCommand() {
        setCommandId(CommandId.UNIT_SUSPECT_NOT_AUTH_DETAILS);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        // The target is fixed at "0" and is never set per call.
        return "0";
    }

    @Override
    protected String getTestType() {
        // "37" is the only difference from the sibling detail command, which uses "36".
        return "37";
    }

    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
        throws FormatException {
        // responseText is unused; parsing relies only on the tokens and the reply code.
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, UnitSuspectNotAuthDetailsCommand.class,5000) };
    }
}
