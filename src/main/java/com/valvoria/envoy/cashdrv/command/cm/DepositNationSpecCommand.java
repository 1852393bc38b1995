/*
 * Builds the deposit command of type 6, whose target is a banknote id supplied by the caller
 * rather than a fixed string. Replies go through the shared readDepositResponse.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.CashDrvUtility;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;

/**
 * D N - D6 (deposit, nation specified)
 * Start the operation for depositing cassette-accommodatable banknotes
 */
public class DepositNationSpecCommand extends DCommandCM {

    /**
     * Stays null until setTarget accepts a value, and getTarget returns it unchanged.
     */
    private String target;

    public DepositNationSpecCommand() {
        setCommandId(CommandId.DEPOSIT_NATION_SPECIFIED);
    }

    @Override
    protected String getDType() {
        return "6"; //deposit, nation specified
    }

    @Override
    protected String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        // Validation happens before assignment, so an id that CashDrvUtility.isValidBanknoteId
        // refuses throws and keeps the previous target.
        if (!CashDrvUtility.isValidBanknoteId(target))
            throw new IllegalArgumentException("Banknote Id not valid: " + target);
        this.target = target;
    }

    @Override
    protected DepositResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        return readDepositResponse(tokens, replyCodeInfo,responseText);
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, DepositNationSpecCommand.class, 400000)
        };
    }
}
