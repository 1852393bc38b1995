/*
 * Builds the test command of type 35, which asks for note amounts for a four-character request
 * target, optionally narrowed to one side. It reads the reply with the inherited
 * readNotesAmountResponse. Both setters validate their argument before storing it, and
 * toCommandText adds the side field only when a side was set.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

public class DetailNationCassetteCommand extends TCommandCM {
    private static final String COMMA = ",";
    private String requestTarget;
    /**
     * Null means no side field is sent.
     */
    private Character onlySide;
    
    public DetailNationCassetteCommand() {
        setCommandId(CommandId.DETAIL_NATION_CASSETTE);
        initResponseTokenIndex(5, 0, 1, 4);
    }

    @Override
    protected String getTarget() {
        return "0"; //no target (dummy reply 0)
    }

    @Override
    protected String getTestType() {
        return "35";
    }

    public void setOnlySide(Character onlySide) {
        // Accepts null, '@' or a letter from 'A' to 'T'. For example, 'U' or 'a' throws.
        if (onlySide != null && (onlySide != '@' && (onlySide < 'A' || onlySide > 'T')))
            throw new IllegalArgumentException("Invalid side: " + onlySide);
        this.onlySide = onlySide;
    }

    public void setRequestTarget(String requestTarget) {
        // Only the length is checked: any four characters pass, while null or "AB" throws.
        if (requestTarget == null || requestTarget.length() != 4)
            throw new IllegalArgumentException("Invalid request target: " + requestTarget);
        this.requestTarget = requestTarget;
    }

    @Override
    public String toCommandText() {
        String sText = getMachineCommandId().getValue() + COMMA + getSeqNumber()
                + COMMA + getTarget() + COMMA + getTestType();
        sText = sText + COMMA + requestTarget;
        // With a side, the text ends in the request target and the side, for example
        // ...,35,ABCD,C. Without one, it ends at the request target.
        if (onlySide != null) sText = sText + COMMA + onlySide;
        return sText;
    }

    @Override
    protected NotesAmountsResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        return readNotesAmountResponse(tokens,replyCodeInfo);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, DetailNationCassetteCommand.class, 5000)
        };
    }
}
