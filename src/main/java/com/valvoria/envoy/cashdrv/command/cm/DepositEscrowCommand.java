/*
 * Builds the deposit command of type 8 that names an escrow module, which setTargetModule checks
 * with EscrowModule.isEscrowId before storing it. toCommandText appends that module id after the
 * fixed 0000 target. The reply goes through the shared readDepositResponse, whereas the type 31
 * escrow command parses its own pairs.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ITargetModuleCommand;

/**
 * D N - D8 (deposit, escrow always)
 * Start the operation for depositing cassette-accommodatable banknotes
 */
public class DepositEscrowCommand extends DCommandCM implements ITargetModuleCommand
{
    private static final String COMMA = ",";
    private char targetModule;

    public DepositEscrowCommand()
    {
        setCommandId(CommandId.DEPOSIT_ESCROW);
    }

    @Override
    public void setTargetModule(char targetModule) {
        // An invalid id throws before assignment, so a rejected call leaves the earlier module id
        // in place.
        if (!EscrowModule.isEscrowId(targetModule)) throw new IllegalArgumentException(
                "Invalid escrow target parameter: " + targetModule);
        this.targetModule = targetModule;
    }

    @Override
    protected String getDType()
    {
        return "8"; //deposit escrow always
    }

    @Override
    protected String getTarget()
    {
        return "0000"; //dummy
    }

    @Override
    public String toCommandText()
    {
        // Uses the same field order as the type 31 escrow command: machine command id, sequence
        // number, side, type, target, and then the escrow module id.
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getSide()
                + COMMA + getDType() + COMMA + getTarget() + COMMA + targetModule;
    }

    @Override
    protected DepositResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException
    {
        return readDepositResponse(tokens,replyCodeInfo,responseText);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, DepositEscrowCommand.class, 400000)
        };
    }
}
