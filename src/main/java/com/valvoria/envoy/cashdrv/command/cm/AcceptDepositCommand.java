package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * U command.
 * <br>command rules:
 * <br>Command ID: {@link CommandId#ACCEPT_DEPOSIT}
 * <br>CDS version: -
 * <br>response timeout (ms): 5000
 * <p>
 * when executed, an OPEN session command has to be previously executed.
 *
 */
public class AcceptDepositCommand extends UCommandCM {
    /**
     * Constructs an AcceptDepositCommand instance.
     */
    public AcceptDepositCommand() {
        // The command id selects which reply codes the reply code manager maps for this command;
        // the machine command label comes from the U base class.
        setCommandId(CommandId.ACCEPT_DEPOSIT);
    }

    /**
     * The "U" Mode of execution.<br>
     * Returns "1" for the Accept Deposit case.
     */
    @Override
    protected String getUMode() {
        // The mode is sent as text, so the value must stay the exact string the machine expects
        // for accepting a deposit.
        return "1";
    }

    /**
     * The get decoder rules for the current command decoder.
     * 
     * @return The array of CommandRule for the current class.
     */
    public static CommandRule[] getRules() {
        return new CommandRule[] { 
            CommandRule.unversioned(null, AcceptDepositCommand.class, 5000)
        };
    }
}
