package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * Same as standard counting but with D type 15, used for counting with the cover open.
 */
public class StandardCountingWithCoverOpenCommand extends DCommandCM {

    public StandardCountingWithCoverOpenCommand() {
        setCommandId(CommandId.STANDARD_COUNTING_WITH_COVER_OPEN);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getDType() {
        return "15";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTarget() {
        // Same fixed target as standard counting; only the D type differs.
        return "0000";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CountingResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // The reply has the same shape as standard counting and is parsed the same way.
        return this.readCountingResponse(tokens, replyCodeInfo, responseText);
    }

    /**
     * Returns a list of all the specification "rules" about this particular command.
     * The rules account for all supported versions of the command.
     *
     * @return an array of all rules for this command
     */
    public static CommandRule[] getRules() {
        // A single unversioned rule carrying 60000 for this command.
        return new CommandRule[] {
            CommandRule.unversioned(
                null,
                StandardCountingWithCoverOpenCommand.class,
                60000)
        };
    }
}
