package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Class that represent UNIT OUTPUT UNFIT NOTE command functionality.
 * <b>
 * It allow to take unfit banknotes from units in the outflow direction.<br/>
 * It's a Support Facility Command.
 */
public class UnitOutputUnfitNoteCommand extends TCommandCM {

    /**
     * The four values passed to initResponseTokenIndex are the same as in the other unit
     * unfit-note commands, so these replies share one layout.
     */
    public UnitOutputUnfitNoteCommand() {
        setCommandId(CommandId.UNIT_OUTPUT_UNFIT_NOTE);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        // This command always sends target "0"; the reply is read with the same note-amount parser
        // as the other unit commands.
        return "0";
    }

    @Override
    protected String getTestType() {
        // "33" selects this command on the device; a sibling command that reuses it would be
        // confused with this one.
        return "33";
    }

    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // The raw response text is not used; only the tokens and reply code build the result.
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, UnitOutputUnfitNoteCommand.class, 5000) };
    }
}
