/*
 * Base for U commands on one side. The request is the SidedCommand prefix plus a mode from the
 * subclass, for example "U,<seq>,A,<mode>", and readResponseData turns the reply into a
 * NotesAmountsResponse.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.cm.CommandLabel;
import com.valvoria.envoy.cashdrv.exception.FormatException;

abstract class UCommandCM extends SidedCommand {
    
    private static final int TOKEN_INDEX_REPLY_CODE = 3;

    UCommandCM(){
        setMachineCommandId(CommandLabel.U);
    }

    /**
     * @return the String representing U command mode according to specific command needs
     */
    protected abstract String getUMode();

    @Override
    public String toCommandText() {
        return String.format("%s,%s", super.toCommandText(), this.getUMode());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText)
            throws FormatException {
        NotesAmountsResponse notesAmountsResponse = new NotesAmountsResponse(replyCodeInfo);
        // Passes the fixed index 3 from TOKEN_INDEX_REPLY_CODE to parseTokens as the reply-code
        // position.
        notesAmountsResponse.parseTokens(tokens, TOKEN_INDEX_REPLY_CODE);
        return notesAmountsResponse;
    }

}
