package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.CountingResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D command for standard counting: D type 3, target "0000".
 */
public class StandardCountingCommand extends DCommandCM {

    public StandardCountingCommand() {
        setCommandId(CommandId.STANDARD_COUNTING);
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected String getDType() {
        return "3";
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected String getTarget() {
        // The fixed target is sent in the D command text built by the parent.
        return "0000";
    }

    /**
    * {@inheritDoc}
    */
    @Override
    protected CountingResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        // Parsing is shared with the other counting commands through readCountingResponse.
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
            StandardCountingCommand.class, 
            60000)
        };
    }  

}
