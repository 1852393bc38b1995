package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountFactory;
import com.valvoria.envoy.cashdrv.exception.FormatException;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents details of the Notes amount of a command response
 */
public class NotesAmountsResponse extends Response {

    private List<INotesAmount> notesAmounts = new ArrayList<>();

    public NotesAmountsResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    /**
     * Parses notes amounts from the tokens and loads them to the related list
     *
     * @param tokens   Tokens from which the notes amounts will be extracted
     * @param startPos index of the reply code token; parsing starts right after it
     * @throws FormatException if tokens are null/empty or something was wrong in processing note count and identifier.
     */
    public void parseTokens(String tokens[], int startPos) throws FormatException {
        // The tokens after the reply code come in id and count pairs. With startPos 2 and tokens
        // [a,b,c,X,3,Y,5], two amounts are read: X with 3 and Y with 5.
        int pos;
        // A non-empty array with nothing after the reply code adds no amounts and does not throw.
        if (tokens != null && tokens.length != 0) {
            pos = startPos + 1;
            if (pos < tokens.length) {
                do {
                    try {
                        String id = tokens[pos++];
                        // An odd number of trailing tokens runs past the end here. The
                        // ArrayIndexOutOfBoundsException, or the NumberFormatException for a count
                        // that is not a number, is rethrown as FormatException.
                        int count = Integer.valueOf(tokens[pos++]);

                        INotesAmount notesAmount = INotesAmountFactory.build(id, count);
                        // Amounts added before a failure stay in the list, because the list is not
                        // cleared when the exception is thrown.
                        notesAmounts.add(notesAmount);
                    } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException ex) {
                        throw new FormatException(ex.getLocalizedMessage());
                    }
                } while (pos < tokens.length);
            }
        } else {
            throw new FormatException("Cannot extract notes amounts with null or empty tokens.");
        }
    }

    public List<INotesAmount> getNotesAmounts() {
        return notesAmounts;
    }
}
