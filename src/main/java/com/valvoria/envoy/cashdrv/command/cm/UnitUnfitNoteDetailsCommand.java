package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that represent UNIT UNFIT NOTE DETAILS command functionality.
 * <b>
 * It gives the user some information (notes present in the several cassettes and unfit belts)
 * about the last reject operation.
 * It's a Support Facility Command.
 */

public class UnitUnfitNoteDetailsCommand extends TCommandCM {

    /**
     * The response token indices are shared with the other unit commands in this group.
     */
    public UnitUnfitNoteDetailsCommand() {
        setCommandId(CommandId.UNIT_UNFIT_NOTE_DETAILS);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        // The target is always "0".
        return "0";
    }

    @Override
    protected String getTestType() {
        // "36" tells this command apart from the suspect-note details command, which uses "37".
        return "36";
    }

    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // The result has the same type as the sibling commands, so callers can handle all of them
        // alike.
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, UnitUnfitNoteDetailsCommand.class,5000) };
    }
}
