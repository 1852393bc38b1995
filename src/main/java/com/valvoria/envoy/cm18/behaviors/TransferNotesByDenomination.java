package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.TransferCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountExt;
import com.valvoria.envoy.cashdrv.command.cm.data.INotesAmountFactory;
import com.valvoria.envoy.cashdrv.command.cm.response.DetailNotesAmountExtResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;
import com.valvoria.envoy.service.QueueMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Behavior which requests transfer of notes from source cassette(s) in the cash acceptor to the
 * escrow area, at the specified denomination quantities.
 */
public class TransferNotesByDenomination extends Cm18OperatorBehavior {

  private static final int ESCROW_FULL = 228;
  private static final int ESCROW_ALMOST_FULL = 233;

  private final Cm18State deviceState;
  private char escrowTarget;
  /**
   * LinkedHashMap keeps denominations in insertion order, which sets the order of the converted
   * cassette request.
   */
  private Map<Denomination, Integer> requested = new LinkedHashMap<>(0);
  private Map<CM18Cassette, Integer> convertedRequest = new LinkedHashMap<>(0);

  private int replyCodeValue;
  private String replyCodeDescription;
  private Map<Denomination, Integer> result;

  /**
   * Constructor.
   *
   * @param machine   State object for the CM18 amplifier.
   * @param sessionId id of operator to log into cash acceptor.
   * @param state     Cm18State object for holding connection state for the cash acceptor.
   */
  public TransferNotesByDenomination(MachineCM machine, char sessionId, Cm18State state) {
    super(machine, sessionId, state);
    this.deviceState = state;
  }

  /**
   * Sets the target escrow for the note transfers.
   *
   * @param escrowTarget Escrow destination.
   */
  public void setEscrowTarget(char escrowTarget) {
    this.escrowTarget = escrowTarget;
  }

  /**
   * Adds a requested count for a single denomination/quantity pair to the counts to be transferred.
   * At least one such pair must be set before the "perform" method is called.
   *
   * @param denomination A single denomination to request.
   * @param count        The count of notes of the denomination to request.
   */
  public void addRequestedCount(Denomination denomination, int count) {
    if (denomination == null) {
      throw new IllegalArgumentException("Null denomination.");
    }
    if (count < 0) {
      throw new IllegalArgumentException(String.format("Invalid note count: '%d'", count));
    }
    requested.put(denomination, count);
  }

  private Map<CM18Cassette, Integer> getCassettesFor(List<CM18Cassette> cassettes,
      Denomination denomination, int request) {
    List<CM18Cassette> externalCassettes = new ArrayList<>();
    for (CM18Cassette cassette : cassettes) {
      // Cassettes whose configuration maps to no denomination are skipped.
      if (CM18Convert.toDenom(cassette.getConfig()) == null || !CM18Convert
          .toDenom(cassette.getConfig()).equals(denomination)) {
        continue;
      }
      externalCassettes.add(cassette);
    }

    // sort cassettes in ascending order
    externalCassettes.sort(Comparator.comparingInt(CM18Cassette::getNoteQuan));

    // Throws instead of returning false, so a missing denomination aborts the whole perform before
    // any command is sent.
    if (externalCassettes.size() == 0) {
      String message = String.format("No cassette configured for %s.", denomination);
      throw new APICommandException(EnvoyError.BADPARAMETER, message);
    }

    int quantityRemaining = request;
    int availableNotes = externalCassettes.stream().mapToInt(CM18Cassette::getNoteQuan).sum();

    // Example: 3 cassettes holding 10, 50 and 30 notes give 90 available; a request for 100 throws
    // BADSTATE.
    if (availableNotes < quantityRemaining) {
      String message = String.format("Unable to transfer %d note(s) - %d note(s) available.",
          request, availableNotes);
      throw new APICommandException(EnvoyError.BADSTATE, message);
    }

    // reverse the externalCassettes to loop in descending order
    Collections.reverse(externalCassettes);
    int index = 0;
    Map<CM18Cassette, Integer> transferList = new LinkedHashMap<>(0);
    // Takes from the fullest cassette first. Example: request 70 from 50, 30, 10 gives 50 then 20.
    // The check above ensures the index never runs past the list.
    while (quantityRemaining > 0) {
      CM18Cassette cassette = externalCassettes.get(index++);
      int transferCount = Math.min(quantityRemaining, cassette.getNoteQuan());
      quantityRemaining -= transferCount;
      transferList.put(cassette, transferCount);
    }
    return transferList;
  }

  private void convertRequest(List<CM18Cassette> cassettes) {
    requested.forEach((denomination, count) -> {
      // putAll merges per-denomination maps; a cassette chosen twice keeps only the later count.
      convertedRequest.putAll(getCassettesFor(cassettes, denomination, count));
    });
  }

  private void addNotesRequestParameter(TransferCommand command, CM18Cassette cassette,
      int noteCount) {
    command.addNotesRequestParameter(INotesAmountFactory.build(cassette.getConfig(), noteCount));
  }

  private void addNotesTransferredResult(INotesAmountExt notesAmountExt) {
    // Results are keyed by the denomination decoded from the reply; a key may be null if the
    // reply's identifier maps to no denomination, and entries for the same denomination are
    // summed.
    result.merge(CM18Convert.toDenom(notesAmountExt.getAmountIdentifier()),
        notesAmountExt.getBanknotesNumberDest(), Integer::sum);
  }

  @Override
  public boolean perform() throws APICommandException {
    GetCashData getCashData = new GetCashData(getMachine(), getSessionId(), deviceState);
    boolean result = getCashData.perform();
    if (result) {
      CM18CashDataRsp data = getCashData.getResult();
      List<CM18Cassette> externalCassettes = data.getCassettes();
      // Conversion may throw APICommandException here, before any transfer command is fetched or
      // sent.
      convertRequest(externalCassettes);

      TransferCommand command = (TransferCommand) getCommand(CommandId.TRANSFER);
      result = command != null;
      if (result) {
        command.setSide(getSessionId());
        command.setTargetModule(escrowTarget);
        // convertedRequest is never cleared, so a second perform on this instance resends earlier
        // entries as well.
        convertedRequest.forEach((cassette, count) -> {
          this.addNotesRequestParameter(command, cassette, count);
        });
        DetailNotesAmountExtResponse response = (DetailNotesAmountExtResponse) super
            .execute(command);
        result = response != null;
        if (result) {
          ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
          ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
          this.replyCodeValue = replyCodeInfo.getMachineReplyCode();
          this.replyCodeDescription = replyCodeVal.name();
          this.result = new HashMap<>(requested.size());
          response.getDetailedNotesAmounts().forEach(this::addNotesTransferredResult);

          // A null state still queues events, with a null registered name.
          String registeredName = deviceState == null ? null : deviceState.getRegisteredName();
          if (replyCodeValue == ESCROW_ALMOST_FULL) {
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_NEARFULL));
          } else if (replyCodeValue == ESCROW_FULL) {
            QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_FULL));
          }
        }
      }
    }
    return result;
  }

  /**
   * Gets the numeric reply code from amplifier response.
   *
   * @return Numeric reply code.
   */
  public int getReplyCodeValue() {
    return this.replyCodeValue;
  }

  /**
   * Gets the reply code description from amplifier response.
   *
   * @return Reply code description.
   */
  public String getReplyCodeDescription() {
    return this.replyCodeDescription;
  }

  /**
   * Gets the results of the transfer.
   *
   * @return A copy of a Map, with a Denomination key, of quantities of each denomination
   * transferred from the cash acceptor. This may not be identical to the request, as the amplifier
   * may have transferred less notes than requested for a given denomination.
   */
  public Map<Denomination, Integer> getResult() {
    // Copy the result, in case client alters it.
    return this.result == null ? null : new HashMap<>(this.result);
  }
}
