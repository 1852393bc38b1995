/*
 * Collects requested denominations and counts, sends them to the CM18 machine as one withdrawal
 * command for the session's side, and turns the reply into a CM18WithdrawalRsp. Callers add
 * denominations first, then call perform, then read getResult. requestedNotes is never cleared
 * here, so a second perform resends everything added so far.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18WithdrawalRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.WithdrawalCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmount;
import com.valvoria.envoy.cashdrv.command.cm.response.NotesAmountsResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.List;

public class WithdrawNotes extends Cm18OperatorBehavior {

  private MoneyGram requestedNotes = new MoneyGram();
  /**
   * Stays null until a perform call gets a non-null response.
   */
  private CM18WithdrawalRsp result;

  public WithdrawNotes(MachineCM machine, char sessionId, Cm18State state) {
    super(machine, sessionId, state);
  }

  public void addWithdrawDenominationAndCount(Denomination denomination, int noteCount) {
    if (denomination == null) {
      throw new IllegalArgumentException("Null denomination.");
    }
    // A count of zero is accepted; only negative counts are rejected.
    if (noteCount < 0) {
      throw new IllegalArgumentException(String.format("Invalid note count: '%d'", noteCount));
    }
    requestedNotes.add(denomination, noteCount);
  }

  @Override
  public boolean perform() throws APICommandException {
    WithdrawalCommand command = (WithdrawalCommand) getCommand(CommandId.WITHDRAWAL);
    // When getCommand yields null, perform returns false without sending anything, and result
    // keeps its earlier value.
    boolean successful = command != null;
    if (successful) {
      command.setSide(getSessionId());
      // Each denomination becomes one driver parameter, built by CM18Convert.denomToINotesAmt.
      for (Denomination denomination : requestedNotes.getDenoms()) {
        int noteCount = requestedNotes.getQuantity(denomination);
        command.addNotesRequestParameter(CM18Convert.denomToINotesAmt(denomination, noteCount));
      }

      Response response = execute(command);
      // Any non-null response counts as success, whatever its reply code; the code is passed on in
      // the result.
      successful = response != null;
      if (successful) {
        ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
        ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
        int code = replyCodeInfo.getMachineReplyCode();
        // The result's text is the enum constant's name, not the driver's description.
        String description = replyCodeVal.name();

        // Parse rsp into MG set available notes
        MoneyGram withdrawnNotes = new MoneyGram();

        // Any other response type still produces a result, but with an empty MoneyGram.
        if (response instanceof NotesAmountsResponse) {
          NotesAmountsResponse withdrawalResponse = (NotesAmountsResponse) response;
          List<INotesAmount> notesAmounts = withdrawalResponse.getNotesAmounts();
          for (INotesAmount notes : notesAmounts) {
            withdrawnNotes.add(CM18Convert.toDenom(notes.getAmountIdentifier()), notes.getBanknotesNumber());
          }
        }

        result = new CM18WithdrawalRsp(withdrawnNotes, code, description);
      }
    }
    return successful;
  }

  public CM18WithdrawalRsp getResult() {
    return result;
  }
}
