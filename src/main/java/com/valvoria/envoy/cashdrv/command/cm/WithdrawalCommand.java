/*
 * Sends a withdrawal request as a W-labelled sided command whose text carries one comma-separated
 * item for each requested banknote amount, and reads the reply as a notes-amounts response.
 * Callers add requests before asking for the command text.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalCommand extends SidedCommand {

    private static final String COMMA = ",";

    /**
     * Requests in the order they were added; this order is the order they appear in the command
     * text. Only entries that passed the checks in addNotesRequestParameter get in.
     */
    private List<INotesAmount> banknotesRequest;

    public WithdrawalCommand() {
        setCommandId(CommandId.WITHDRAWAL);
        setMachineCommandId(CommandLabel.W);
        banknotesRequest = new ArrayList<INotesAmount>();
    }

    /**
     * Add INotesAmount element in the list.
     *
     * @param notesRequest a instance of a class that implement <code>INotesAmount</code> interface
     *
     * @throws IllegalArgumentException if notesRequest isn't valid or is null
     */
    public void addNotesRequestParameter(INotesAmount notesRequest) {
        // Null is checked first, so isValid is never called on a null request.
        if(notesRequest == null) {
            throw new IllegalArgumentException("Notes request can't be null");
        } else if(notesRequest.isValid()) {
            banknotesRequest.add(notesRequest);
        } else {
            throw new IllegalArgumentException("Notes request not valid");
        }
    }

    @Override
    public String toCommandText() {
        String text = super.toCommandText();
        // With base text T and requests p and q, the result is T,p,q. An empty list leaves T
        // unchanged.
        for (INotesAmount request : banknotesRequest) {
            text = text.concat(COMMA + request.toText());
        }

        return text;
    }

    @Override
    protected NotesAmountsResponse readResponseData(String tokens[], ReplyCodeInfo replyCodeInfo, String responseText)
            throws FormatException {
        return readNotesAmountResponse(tokens, replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, WithdrawalCommand.class, 800000) };
    }

}
