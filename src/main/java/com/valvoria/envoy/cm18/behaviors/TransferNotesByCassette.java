package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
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
import com.valvoria.envoy.service.QueueMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * Behavior which requests transfer of notes from source cassette(s) in the cash acceptor to the
 * escrow area, at the specified quantities.
 */
public class TransferNotesByCassette extends Cm18OperatorBehavior {

  /**
   * Machine reply codes that trigger escrow events after a transfer; both are compared against the
   * numeric code, not the enum.
   */
  private static final int ESCROW_FULL = 228;
  private static final int ESCROW_ALMOST_FULL = 233;

  private final String registeredName;
  /**
   * Keyed by cassette; adding the same cassette again overwrites its count. Equality depends on
   * CM18Cassette's equals and hashCode.
   */
  private Map<CM18Cassette, Integer> requested = new HashMap<>(0);
  private char escrowTarget;

  private int replyCodeValue;
  private String replyCodeDescription;
  private Map<CM18Cassette, Integer> result;

  /**
   * Constructor.
   *
   * @param machine   State object for the CM18 amplifier.
   * @param sessionId id of operator to log into cash acceptor.
   * @param state     Cm18State object for holding connection state for the cash acceptor.
   */
  public TransferNotesByCassette(MachineCM machine, char sessionId, Cm18State state) {
    super(machine, sessionId, state);
    this.registeredName = state != null ? state.getRegisteredName() : null;
  }

  /**
   * Adds a requested cassette/quantity pair to the requests to be transferred. At least one such
   * pair must be set before the "perform" method is called.
   *
   * @param cassette  CM18Cassette configuration for which to request notes.
   * @param noteCount Count of notes to request.
   */
  public void addTransferSourceAndCount(CM18Cassette cassette, int noteCount) {
    if (cassette == null) {
      throw new IllegalArgumentException("Null cassette.");
    }
    String cassetteConfiguration = cassette.getConfig();
    if (cassetteConfiguration == null) {
      throw new IllegalArgumentException("Null cassette configuration.");
    }
    // The configuration must be exactly four characters and not "0000", since it identifies the
    // cassette in the transfer request and the reply.
    if (cassetteConfiguration.length() != 4) {
      throw new IllegalArgumentException("Cassette configuration is not 4 characters long.");
    }
    if ("0000".equals(cassetteConfiguration)) {
      throw new IllegalArgumentException("Invalid cassette configuration: '0000'");
    }
    // Zero is allowed; only negative counts are rejected.
    if (noteCount < 0) {
      throw new IllegalArgumentException(String.format("Invalid note count: '%d'", noteCount));
    }
    requested.put(cassette, noteCount);
  }

  /**
   * Sets the target escrow for the note transfers.
   *
   * @param escrowTarget Escrow destination.
   */
  public void setEscrowTarget(char escrowTarget) {
    this.escrowTarget = escrowTarget;
  }

  private void addNotesRequestParameter(TransferCommand command, CM18Cassette cassette,
      int noteCount) {
    command.addNotesRequestParameter(INotesAmountFactory.build(cassette.getConfig(), noteCount));
  }

  private void addNotesTransferredResult(INotesAmountExt notesAmountExt) {
    // Matches response entries back to requested cassettes by configuration string; if two
    // requested cassettes share a configuration, the first found receives the count.
    CM18Cassette cassette = requested.keySet().stream()
        .filter(c -> c.getConfig().equals(notesAmountExt.getAmountIdentifier())).findFirst()
        .orElse(null);
    // Response entries with no matching requested cassette are dropped from the result.
    if (cassette != null) {
      result.put(cassette, notesAmountExt.getBanknotesNumberDest());
    }
  }

  @Override
  public boolean perform() throws APICommandException {
    TransferCommand command = (TransferCommand) getCommand(CommandId.TRANSFER);
    boolean result = command != null;
    if (result) {
      command.setSide(getSessionId());
      command.setTargetModule(escrowTarget);
      // HashMap iteration, so the order of parameters in the command is unspecified.
      requested.forEach((cassette, count) -> {
        this.addNotesRequestParameter(command, cassette, count);
      });
      DetailNotesAmountExtResponse response = (DetailNotesAmountExtResponse) super.execute(command);
      result = response != null;
      if (result) {
        final ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
        final ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
        this.replyCodeValue = replyCodeInfo.getMachineReplyCode();
        this.replyCodeDescription = replyCodeVal.name();
        // Rebuilt on each successful response; before that getResult returns null.
        this.result = new HashMap<>(this.requested.size());
        response.getDetailedNotesAmounts().forEach(this::addNotesTransferredResult);

        // The events are queued in addition to returning true; a full or near-full escrow does not
        // make perform fail.
        if (replyCodeValue == ESCROW_ALMOST_FULL) {
          QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_NEARFULL));
        } else if (replyCodeValue == ESCROW_FULL) {
          QueueMgr.enqueue(new Event(registeredName, EnvoyEvent.ESCROW_FULL));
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
   * @return A copy of a Map, with a Cassette key, of quantities transferred from each cassette
   * specified in the amplifier response. This may not be identical to the request, as the amplifier
   * may have transferred less notes than requested from a given cassette.
   */
  public Map<CM18Cassette, Integer> getResult() {
    // Copy the result, in case client alters it.
    return this.result == null ? null : new HashMap<>(this.result);
  }
}
