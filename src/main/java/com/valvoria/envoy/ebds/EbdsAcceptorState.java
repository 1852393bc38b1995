/*
 * Turns each poll exchange with an EBDS acceptor into state changes and events. detectEvents is
 * the entry point. A missing reply only checks the reply timeout. A reply refreshes the timestamp,
 * records whether the command asked to accept notes, and adapts an OmnibusReply into a Status.
 * That Status is compared against the stored device status and note path state before the stored
 * status is overwritten. Events reach the EbdsEvents publisher only while one is set and
 * publication is not suppressed. Only the note table methods are synchronized.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.ebds.enumerations.DeviceStatus;
import com.valvoria.envoy.ebds.enumerations.NotePathState;
import com.valvoria.envoy.ebds.protocol.Reply;
import com.valvoria.envoy.ebds.protocol.commands.OmnibusCommand;
import com.valvoria.envoy.ebds.protocol.replies.OmnibusReply;
import com.valvoria.envoy.ebds.protocol.replies.extended.ExtendedNoteReply;
import com.valvoria.envoy.ebds.responses.Status;
import com.valvoria.envoy.ebds.responses.StatusAdapter;
import com.valvoria.envoy.service.devices.DeviceState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the state of an EBDS acceptor. Note path events are ignored while the
 * device is powering up, and events inferred from status changes are published
 * by comparing against the device's last reported status, so that status is kept
 * here.
 */
public class EbdsAcceptorState extends DeviceState {
  /**
   * Note table entries, keyed by 1-based entry index.
   */
  private Map<Integer,NoteTableEntry> noteTable = new HashMap<>();
  
  /**
   * Reports the flag that toggleAckNak flips; it is false until the first toggle.
   */
  public boolean getAckNak() {
    return ackNak;
  }
  
  public void toggleAckNak() {
    ackNak = !ackNak;
  }
  
  private boolean ackNak;
  
  /**
   * Synchronized like the other note table methods, so it sees a consistent map.
   */
  synchronized boolean isNoteTableEmpty() {
    return noteTable.size() == 0; 
  }
  
  /**
   * @see #getNoteTableEntries()
   * @param entryIndex Index corresponding to the desired entry, from 1 to
   *        MAXIMUM_NOTE_TABLE_ENTRY_INDEX.
   * @param denomination Denomination that this entry should recognize.
   */
  public synchronized void setNoteTableEntry(int entryIndex, 
                                             Denomination denomination) {
    if(entryIndex < 1 || MAXIMUM_NOTE_TABLE_ENTRY_INDEX < entryIndex) 
      throw new IllegalArgumentException("Note table entry index invalid: " + entryIndex);
    
    // A fresh entry replaces any entry already stored at the same index.
    NoteTableEntry nte = new NoteTableEntry();
    nte.setDenomination(denomination);
    noteTable.put(entryIndex, nte);
  }
  
  /**
   * @see #setNoteTableEntry(int,Denomination)
   * @return List of note table entries, nulls included.
   */
  public synchronized List<NoteTableEntry> getNoteTableEntries() {
    // Walks indices 1 through size, so the table is expected to be contiguous. With entries only
    // at 1 and 5, size is 2, so the result is [entry 1, null] and entry 5 is not listed.
    List<NoteTableEntry> noteTableEntries = new ArrayList<>();
    
    for(int i = 1; i <= noteTable.size(); i++) {
      noteTableEntries.add(noteTable.get(i));
    }
    return noteTableEntries;
  }
  
  synchronized void clearNoteTable() {
    noteTable.clear();
  }
  
  /**
   * Whether the stacker has been asked to accept notes.
   */
  public boolean isAcceptingNotes() { 
    // Set from each command by detectEvents, and cleared by cassette removal, an open transport or
    // a reply timeout.
    return acceptingNotes; 
  }
  
  void setAcceptingNotes(boolean acceptingNotes) { 
    this.acceptingNotes = acceptingNotes; 
  }
  
  NotePathState getLastNotePathState() {
    return lastNotePathState; 
  }
  
  /**
   * Path events are ignored while the stored status is still PoweringUp. Because detectEvents
   * updates that status only after this call, the first reply after power-up is skipped as well.
   * An event fires only on a change of state: two NoteEscrowed replies in a row publish once. The
   * stored path state advances even for states that raise no event.
   */
  void updateNotePathState(NotePathState notePathState,
                           OmnibusReply reply) {
    if(lastDeviceStatus == DeviceStatus.PoweringUp) return;
    
    if(notePathState != null && notePathState != lastNotePathState) {
      switch(notePathState) {
        case NoteEscrowed:
          onNoteEscrowed(getExtendedNoteDenomination(reply));
          break;
        case NoteStacked:
          onNoteStacked(getExtendedNoteDenomination(reply));
          break;
        case NoteReturned:
          onNoteReturned();
          break;
        default:
          break;
      }
      lastNotePathState = notePathState;
    }
  }
  
  public DeviceStatus getLastDeviceStatus() { 
    return lastDeviceStatus; 
  }
  
  public void setLastDeviceStatus(DeviceStatus lastDeviceStatus) { 
    this.lastDeviceStatus = lastDeviceStatus; 
  }
  
  boolean isSuppressingEventPublication() {
    return suppressingEvents;
  }
  
  void suppressEventPublication() {
    suppressingEvents = true;
  }
  
  void permitEventPublication() {
    suppressingEvents = false;
  }
  
  /**
   * lastSuccessfulRead starts at 0, so the timeout check is already true until the first reply
   * arrives.
   */
  void onReplyReceived() {
    lastSuccessfulRead = System.currentTimeMillis();
  }
  
  boolean isTooLongBetweenReplies() {
    // A reply at 10000 ms followed by a check at 13001 ms gives 3001, which is more than 3000, so
    // this returns true; a gap of exactly 3000 does not.
    return MAXIMUM_SUCCESSFUL_READ_INTERVAL < (System.currentTimeMillis() - lastSuccessfulRead);
  }
  
  /**
   * A timeout only clears acceptingNotes; it publishes no event.
   */
  void onReplyNotReceived() {
    if(isTooLongBetweenReplies()) {
      if(isAcceptingNotes()) {
        setAcceptingNotes(false);
      }
    }
  }
  
  /**
   * The publisher is kept in the base class and also here with its EBDS type, so the EBDS-specific
   * callbacks can be invoked.
   */
  void setPublisher(EbdsEvents publisher) { 
    super.setPublisher(publisher);
    this.publisher = publisher; 
  }
  
  boolean canPublishEvents() {
    return publisher != null && !suppressingEvents; 
  }
  
  /**
   * An attach event fires only when the status returns to Normal from CashboxRemoved or
   * CashboxFull.
   */
  void onOkStatus() {
    if((lastDeviceStatus == DeviceStatus.CashboxRemoved ||
        lastDeviceStatus == DeviceStatus.CashboxFull)
        && canPublishEvents()) publisher.onCashboxAttached();
  }
  
  /**
   * acceptingNotes is cleared even when publication is blocked; onTransportOpenedStatus below does
   * the same.
   */
  void onCassetteRemovedStatus() {
    if(canPublishEvents()) publisher.onCashboxRemoved();
    setAcceptingNotes(false);
  }
  
  void onStackerFullStatus() {
    if(canPublishEvents()) publisher.onCashboxFull();
  }
  
  void onTransportOpenedStatus() {
    if(canPublishEvents()) publisher.onTransportOpened();
    setAcceptingNotes(false);
  }
  
  void onDisabledStatus() {
    if(canPublishEvents()) publisher.onDisabled();
  }
  
  /**
   * Edge-triggered on the Jammed flag. wasJammed is updated even while publishing is blocked, so a
   * jam that began during suppression is not announced once publishing is permitted again.
   */
  void checkForJamStatusChanges(boolean inJam) {
    if(!wasJammed && inJam) {
      wasJammed = true;
      if(canPublishEvents()) publisher.onJamDetected();
    }
    else if(wasJammed && !inJam) {
      wasJammed = false;
      if(canPublishEvents()) publisher.onJamCleared();
    }
  }
  
  /**
   * Unlike the jam check, this fires on every status list that contains Cheated, not only when
   * Cheated first appears.
   */
  void onCheatDetectedStatus() {
    if(canPublishEvents()) publisher.onCheatDetected();
  }
  
  /**
   * The first element is treated as the most severe status, and the switch runs only when it
   * differs from the stored status. A null or empty list does nothing. The stored status itself is
   * replaced by detectEvents, not here.
   */
  void updateDeviceStatuses(List<DeviceStatus> deviceStatuses) {
    if(deviceStatuses != null && 0 < deviceStatuses.size()) {
      DeviceStatus mostSevereStatus = deviceStatuses.get(0);

      if(mostSevereStatus != lastDeviceStatus) {
        switch(mostSevereStatus) {
          case Normal:
            onOkStatus();
            break;
          case CashboxRemoved:
            onCassetteRemovedStatus();
            break;
          case CashboxFull:
            onStackerFullStatus();
            break;
          case TransportOpen:
            onTransportOpenedStatus();
            break;
          case Disabled:
            onDisabledStatus();
            break;
          default:
            break;
        }
      }
      // Check for a jam in all statuses:
      checkForJamStatusChanges(deviceStatuses.contains(DeviceStatus.Jammed));
      if(deviceStatuses.contains(DeviceStatus.Cheated)) onCheatDetectedStatus();
    }
  }

  /**
   * Only an ExtendedNoteReply carries a denomination. Any other reply gives null, which makes
   * onNoteEscrowed and onNoteStacked do nothing.
   */
  Denomination getExtendedNoteDenomination(OmnibusReply omnibusReply) {
    Denomination escrowedNote = null;
    
    if(omnibusReply instanceof ExtendedNoteReply) {
      ExtendedNoteReply extendedNoteReply = (ExtendedNoteReply)omnibusReply;
      escrowedNote = Conversions.fromExtendedNote(extendedNoteReply.getExtendedNote());
    }
    return escrowedNote;
  }
  
  /**
   * The note is remembered only when it was published, so onNoteReturned can report which note
   * came back.
   */
  void onNoteEscrowed(Denomination escrowedNote) {
    if(escrowedNote != null && 
       canPublishEvents()) {
      publisher.onNoteEscrowed(escrowedNote);
      lastEscrowedNote = escrowedNote; 
    }
  }
  
  void onNoteStacked(Denomination stackedNote) {
    if(stackedNote != null && 
       canPublishEvents()) {
      publisher.onNoteStacked(stackedNote);
    }
  }
  
  /**
   * A return reports the last escrowed note, because the return itself carries no denomination
   * here. Clearing it afterwards stops a second return from repeating the event.
   */
  void onNoteReturned() {
    if(lastEscrowedNote != null &&
       canPublishEvents()) {
      publisher.onNoteReturned(lastEscrowedNote);
      lastEscrowedNote = null;
    }
  }
  
  /**
   * Runs once per command/reply pair. A reply paired with a null command, or any reply that is not
   * an OmnibusReply, only refreshes the timestamp and the accepting flag.
   */
  public void detectEvents(OmnibusCommand command, Reply reply) {
    if(reply == null) onReplyNotReceived();
    else {
      onReplyReceived();
      
      if(command != null) {
        // Any nonzero data-zero byte counts as a request to accept notes; 0x00 means not
        // accepting.
        setAcceptingNotes(command.getDataZero() != 0x00);

        if(reply instanceof OmnibusReply) {
          OmnibusReply omnibusReply = (OmnibusReply)reply;      
          Status status = new StatusAdapter(this).adapt(omnibusReply);
          List<DeviceStatus> deviceStatuses = status.getDeviceStatuses();

          updateDeviceStatuses(status.getDeviceStatuses());
          // This still sees the previous reply's status in lastDeviceStatus, which the PoweringUp
          // check relies on.
          updateNotePathState(status.getNotePathState(), omnibusReply);
          // This must be last:
          lastDeviceStatus = deviceStatuses.get(0);
        }
      }
    }
  }
  
  /**
   * Maximum time in milliseconds allowed between successful replies.
   */
  private static final int MAXIMUM_SUCCESSFUL_READ_INTERVAL = 3000;
  /**
   * Upper bound, inclusive, for note table indices; valid indices run from 1 to 128.
   */
  private static final int MAXIMUM_NOTE_TABLE_ENTRY_INDEX = 128;
  
  // State trackers:
  private boolean acceptingNotes;
  /**
   * Starting at Idling means the first NoteEscrowed, NoteStacked or NoteReturned counts as a
   * change of state.
   */
  private NotePathState lastNotePathState = NotePathState.Idling;
  /**
   * Milliseconds from System.currentTimeMillis at the last reply; 0 until a reply arrives.
   */
  private long lastSuccessfulRead;
  /**
   * Holds the previous reply's most severe status; compared before detectEvents overwrites it.
   */
  private DeviceStatus lastDeviceStatus;
  private boolean suppressingEvents;
  /**
   * Holds the last Jammed flag seen, so jam events fire only on transitions.
   */
  private boolean wasJammed;
  private EbdsEvents publisher;
  /**
   * The note last published as escrowed, or null once a return has been reported.
   */
  private Denomination lastEscrowedNote;
  
  /**
   * Starting from PoweringUp keeps note path events ignored until a reply has reported some other
   * most severe status.
   */
  public EbdsAcceptorState(String registeredName) {
    super(registeredName);
    this.lastDeviceStatus = DeviceStatus.PoweringUp; // initial state should persist through power-up
  }
}
