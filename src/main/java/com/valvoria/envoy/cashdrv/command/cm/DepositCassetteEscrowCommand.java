/*
 * Builds the deposit command of type 31 that names an escrow module, and turns the machine's reply
 * into a DepositCassetteEscrowResponse. setTargetModule checks the module with
 * EscrowModule.isEscrowId, and toCommandText then appends it as the last field. Reply parsing
 * reads three note counts and then identifier and count pairs. Each pair is sorted by whether it
 * comes before or after the escrow module's own pair.
 */
package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.EscrowModule;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountFactory;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositCassetteEscrowResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ITargetModuleCommand;

public class DepositCassetteEscrowCommand extends DCommandCM implements ITargetModuleCommand {
    private static final String COMMA = ",";
    private char targetModule;

    public DepositCassetteEscrowCommand() {
        setCommandId(CommandId.DEPOSIT_CASSETTE_ESCROW);
    }

    @Override
    public void setTargetModule(char targetModule) {
        // Rejects any char that is not an escrow module id, and throws before assignment, so a
        // refused call keeps the earlier value.
        if (!EscrowModule.isEscrowId(targetModule))
            throw new IllegalArgumentException("Invalid escrow target parameter: " + targetModule);
        this.targetModule = targetModule;
    }

    @Override
    protected String getDType() {
        return "31";
    }

    @Override
    protected String getTarget() {
        return "0000";
    }

    @Override
    public String toCommandText() {
        // Fields are joined in a fixed order: machine command id, sequence number, side, type 31,
        // the fixed 0000 target and then the escrow module id.
        return getMachineCommandId().getValue() + COMMA + getSeqNumber() + COMMA + getSide() + COMMA + getDType() + COMMA + getTarget() + COMMA + targetModule;
    }

    @Override
    protected DepositCassetteEscrowResponse readResponseData(String[] tokens, ReplyCodeInfo replyCodeInfo, String responseText) throws FormatException {
        DepositCassetteEscrowResponse response = new DepositCassetteEscrowResponse(replyCodeInfo);
        // Data starts at the token just after the reply code. With no token there, the response
        // carries only the reply code info.
        int iToken = getResponseReplyCodeTokenIndex() + 1;
        int notesAmountTokenNumber = 2;
        if (tokens.length > iToken) {
            try {
                response.setBanknotesNumberDeposited(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberOutput(Integer.parseInt(tokens[iToken++]));
                response.setBanknotesNumberReject(Integer.parseInt(tokens[iToken++]));

                //logic for loop assumes there are no denomination deposit modules with identifiers that correspond to escrow module identifiers
                INotesAmount banknoteDeposit;
                boolean isEscrow = false;
                // Only complete pairs are read, because the second test reduces to iToken + 1 <
                // tokens.length. With 9 tokens, a pair starting at index 8 is skipped, so a lone
                // trailing identifier is ignored.
                while (iToken < tokens.length && ((iToken - 1) + notesAmountTokenNumber < tokens.length)) {
                    banknoteDeposit = INotesAmountFactory.build(tokens[iToken++], Integer.parseInt(tokens[iToken++]));
                    // An escrow pair sets the target and total, and a later escrow pair overwrites
                    // them. Non-escrow pairs after the first escrow pair go to the escrowed list,
                    // and those before it go to the deposited list.
                    if (EscrowModule.isEscrowId(banknoteDeposit.getAmountIdentifier().charAt(0))) {
                        response.setEscrowTarget(banknoteDeposit.getAmountIdentifier().charAt(0));
                        response.setTotalNotesEscrowed(banknoteDeposit.getBanknotesNumber());
                        isEscrow = true;
                    } else {
                        if (isEscrow)
                            response.getEscrowedAmounts().add(banknoteDeposit);
                        else
                            response.getDepositedAmounts().add(banknoteDeposit);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException | NullPointerException | ClassCastException | UnsupportedOperationException e) {
                // A non-numeric count throws NumberFormatException, which is an
                // IllegalArgumentException. A reply with only one or two tokens after the reply
                // code goes past the array bound. Both cases surface as FormatException.
                throw new FormatException(getExceptionMessage(e.getMessage(), iToken, tokens, responseText), e);
            }
        }
        return response;
    }

    public static CommandRule[] getRules() {
        return new CommandRule[]{
                CommandRule.unversioned(null, DepositCassetteEscrowCommand.class, 400000)
        };
    }
}
