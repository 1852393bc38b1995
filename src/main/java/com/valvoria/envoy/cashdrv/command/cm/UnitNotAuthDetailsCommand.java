package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * T test 38 on target 0, reporting suspect and not-authenticated note details.
 */
public class UnitNotAuthDetailsCommand extends TCommandCM {
    
    public UnitNotAuthDetailsCommand() {
        setCommandId(CommandId.UNIT_NOT_AUTH_DETAILS);
        // Reply code at index 4, after the echoed target and test type checked by TCommandCM.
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
        return "38";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
                    throws FormatException {
        // Parsed as a plain notes-amount list, shared with the other T tests that return note
        // counts.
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
            				UnitNotAuthDetailsCommand.class,
            						5000)
        };
    }

}
