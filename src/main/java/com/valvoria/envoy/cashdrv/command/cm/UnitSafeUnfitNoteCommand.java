package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that represent UNIT SAFE UNFIT NOTE command functionality.
 * <b>
 * It allow to take unfit banknotes from units to the safe box.
 * It's a Support Facility Command.
 */
public class UnitSafeUnfitNoteCommand extends TCommandCM {

    /**
     * This uses the same response token layout as UnitOutputUnfitNoteCommand, so a change there
     * should be checked here too.
     */
    public UnitSafeUnfitNoteCommand() {
        setCommandId(CommandId.UNIT_SAFE_UNFIT_NOTE);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        // The target is fixed at "0" for every instance.
        return "0";
    }

    @Override
    protected String getTestType() {
        // "34" is the only value that sets this apart from the outflow variant, which uses "33".
        return "34";
    }

    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // The raw response text is ignored; the amounts come from the tokens alone.
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, UnitSafeUnfitNoteCommand.class,5000) };
    }
}
