/*
 * Builds the plain deposit command, type 0 with the fixed 0000 target, and takes its command text
 * and reply parsing from the DCommandCM base.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D N - D0 (deposit)
 * Start the operation for depositing cassette-accommodatable banknotes
 */
public class DepositCommand extends DCommandCM
{
    public DepositCommand()
    {
        setCommandId(CommandId.DEPOSIT);
    }

    @Override
    protected String getDType()
    {
        return "0"; //deposit
    }

    @Override
    protected String getTarget()
    {
        return "0000"; //dummy
    }

    @Override
    protected DepositResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException
    {
        // Uses the shared deposit reply parser, so this reply is read the same way as the escrow
        // and nation-specified variants, which also call readDepositResponse.
        return readDepositResponse(tokens, replyCodeInfo,responseText);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, DepositCommand.class, 400000)
        };
    }
}
