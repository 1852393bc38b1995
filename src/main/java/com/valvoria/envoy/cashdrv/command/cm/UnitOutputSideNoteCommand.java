package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Unit output side note (T command, test type 11)
 */
public class UnitOutputSideNoteCommand extends TCommandCM {

    /**
     * Reply code at index 4, after the echoed target and test type.
     */
    public UnitOutputSideNoteCommand() {
        setCommandId(CommandId.UNIT_OUTPUT_SIDE_NOTE);
        this.initResponseTokenIndex(5, 0, 1, 4);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTarget() {
        return "0";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTestType() {
        // Must equal the echoed test type exactly, so "11" is compared as text and a reply of
        // "011" would be rejected.
        return "11";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
            throws FormatException {
        // Same parsing as the not-authenticated details test; only the test type differs.
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    /**
     * Returns a list of all the specification "rules" about this particular command.
     * The rules account for all supported versions of the command.
     *
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        // A single unversioned rule carrying 5000 for this command.
        return new CommandRule[] {
                CommandRule.unversioned(null,
                        UnitOutputSideNoteCommand.class,
                        5000)
        };
    }

}
