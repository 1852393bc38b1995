/*
 * Drives a CS1one safe from the console. It builds one DeviceAction per device command, all bound
 * to the same ICS1oneDevice, and hands them out by display name. After an action runs,
 * onCompletion maps that same name back to the action, reads its stored result and prints it; a
 * null result counts as failure and prints a fixed error message. Device events arriving through
 * processEvent are routed to the Cs1OneEvents callbacks, each printing one line. The last known
 * currency code is kept between calls so a later set can show the previous value, and the first
 * onFocus call fills it in once.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CS1oneCommonRsp;
import com.valvoria.envoy.api.iface.CS1oneEnableModeRsp;
import com.valvoria.envoy.api.iface.CS1oneGetLastNoteRsp;
import com.valvoria.envoy.api.iface.CS1oneGetNoteCountRsp;
import com.valvoria.envoy.api.iface.CS1onePortRsp;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoy.api.iface.NoteAcceptedEventData;
import com.valvoria.envoy.cs1one.Cs1OneEvents;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.models.DeviceAction;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

final public class CS1oneExecutor extends Executor implements Cs1OneEvents {

  /**
   * Fixed messages printed when an action's result is null, one per command.
   */
  private static final String ERR_MESSAGE_GET_STATUS = "Failed to get the status.";
  private static final String ERR_MESSAGE_RESET_HARDWARE = "Failed to reset the hardware.";
  private static final String ERR_MESSAGE_SET_ENABLE_DISABLE = "Failed to set enable/disable.";
  private static final String ERR_MESSAGE_GET_VALIDATION_TEMPLATE = "Failed to get the validation template.";
  private static final String ERR_MESSAGE_RESET_SOFTWARE = "Failed to reset the software.";
  private static final String ERR_MESSAGE_GET_CURRENCY_CODE = "Failed to get the currency code.";
  private static final String ERR_MESSAGE_SET_CURRENCY_CODE = "Failed to set the currency code.";
  private static final String ERR_MESSAGE_GET_NOTE_COUNT = "Failed to get the note count.";
  private static final String ERR_MESSAGE_SEAL_BAG = "Failed to start sealing the bag.";
  private static final String ERR_MESSAGE_GET_LAST_NOTE_STATUS = "Failed to get the last note status.";
  private static final String ERR_MESSAGE_SET_PASSWORD = "Failed to set the password.";
  private static final String ERR_MESSAGE_OPEN_SAFE = "Failed to open the safe.";
  private static final String ERR_MESSAGE_SET_TIMEOUT = "Failed to set the timeout.";
  private static final String ERR_MESSAGE_SET_OPEN_SAFE_DELAY = "Failed to set the open safe delay.";
  private static final String ERR_MESSAGE_GET_NETWORK_PORT_ADDRESS = "Failed to get the LAN IP.";
  private static final String ERR_MESSAGE_SET_NETWORK_PORT_ADDRESS = "Failed to set the LAN IP.";
  private static final String ERR_MESSAGE_GET_NETWORK_MASK_ADDRESS = "Failed to get the mask IP.";
  private static final String ERR_MESSAGE_SET_NETWORK_MASK_ADDRESS = "Failed to set the mask IP.";
  private static final String ERR_MESSAGE_GET_NETWORK_PORT_NUMBER = "Failed to get the LAN port.";
  private static final String ERR_MESSAGE_GET_MACHINE_LOG = "Failed to get the machine log.";
  private static final String ERR_MESSAGE_REBOOT = "Failed to reboot.";
  /**
   * Label used for every line that prints a device reply code.
   */
  private static final String REPLY_CODE = "Reply Code";

  /**
   * Last currency code read from or accepted by the device. It is null until Get Currency Code
   * runs, either on first focus or by the user. Set Currency Code reads it to print the previous
   * code.
   */
  private CurrencyCode currencyCode;
  /**
   * Set after the first onFocus call, whether or not the currency read succeeded, so the automatic
   * read happens at most once per executor.
   */
  private boolean focusedOnce;

  /**
   * Each action is created once and kept, because getDeviceAction hands out these exact instances
   * and onCompletion later reads getResult from the same fields. A new instance per call would
   * lose the result.
   */
  private GetStatus getStatus;
  private ResetHardware resetHardware;
  private SetEnableDisable setEnableDisable;
  private GetValidationTemplate getValidationTemplate;
  private ResetSoftware resetSoftware;
  private GetCurrencyCode getCurrencyCode;
  private SetCurrencyCode setCurrencyCode;
  private GetNoteCount getNoteCount;
  private SealBag sealBag;
  private GetLastNoteStatus getLastNoteStatus;
  private SetPassword setPassword;
  private OpenSafe openSafe;
  private SetTimeout setTimeout;
  private SetOpenSafeDelay setOpenSafeDelay;
  private GetNetworkPortAddress getNetworkPortAddress;
  private SetNetworkPortAddress setNetworkPortAddress;
  private GetNetworkMaskAddress getNetworkMaskAddress;
  private SetNetworkMaskAddress setNetworkMaskAddress;
  private GetNetworkPortNumber getNetworkPortNumber;
  private GetMachineLog getMachineLog;
  private Reboot reboot;

  /**
   * Binds every action to the single device reference passed in, so all commands go to the same
   * CS1one.
   */
  public CS1oneExecutor(ICS1oneDevice cs1one, ConsoleOutput co) {
    super(co);
    this.getStatus = new GetStatus(cs1one);
    this.resetHardware = new ResetHardware(cs1one);
    this.setEnableDisable = new SetEnableDisable(cs1one);
    this.getValidationTemplate = new GetValidationTemplate(cs1one);
    this.resetSoftware = new ResetSoftware(cs1one);
    this.getCurrencyCode = new GetCurrencyCode(cs1one);
    this.setCurrencyCode = new SetCurrencyCode(cs1one);
    this.getNoteCount = new GetNoteCount(cs1one);
    this.sealBag = new SealBag(cs1one);
    this.getLastNoteStatus = new GetLastNoteStatus(cs1one);
    this.setPassword = new SetPassword(cs1one);
    this.openSafe = new OpenSafe(cs1one);
    this.setTimeout = new SetTimeout(cs1one);
    this.setOpenSafeDelay = new SetOpenSafeDelay(cs1one);
    this.getNetworkPortAddress = new GetNetworkPortAddress(cs1one);
    this.setNetworkPortAddress = new SetNetworkPortAddress(cs1one);
    this.getNetworkMaskAddress = new GetNetworkMaskAddress(cs1one);
    this.setNetworkMaskAddress = new SetNetworkMaskAddress(cs1one);
    this.getNetworkPortNumber = new GetNetworkPortNumber(cs1one);
    this.getMachineLog = new GetMachineLog(cs1one);
    this.reboot = new Reboot(cs1one);
  }

  @Override
  public List<DeviceAction> getDeviceActions() {
    // A fresh list is built on each call, but its elements are the shared action instances, so
    // results from a run are visible through the fields. The order follows the field order.
    List<DeviceAction> deviceActions = new LinkedList<DeviceAction>();

    deviceActions.add(this.getStatus);
    deviceActions.add(this.resetHardware);
    deviceActions.add(this.setEnableDisable);
    deviceActions.add(this.getValidationTemplate);
    deviceActions.add(this.resetSoftware);
    deviceActions.add(this.getCurrencyCode);
    deviceActions.add(this.setCurrencyCode);
    deviceActions.add(this.getNoteCount);
    deviceActions.add(this.sealBag);
    deviceActions.add(this.getLastNoteStatus);
    deviceActions.add(this.setPassword);
    deviceActions.add(this.openSafe);
    deviceActions.add(this.setTimeout);
    deviceActions.add(this.setOpenSafeDelay);
    deviceActions.add(this.getNetworkPortAddress);
    deviceActions.add(this.setNetworkPortAddress);
    deviceActions.add(this.getNetworkMaskAddress);
    deviceActions.add(this.setNetworkMaskAddress);
    deviceActions.add(this.getNetworkPortNumber);
    deviceActions.add(this.getMachineLog);
    deviceActions.add(this.reboot);
    
    return deviceActions;
  }

  @Override
  public DeviceAction getDeviceAction(String deviceActionName) {
    // Stays null for a null name or for any name not listed below.
    DeviceAction deviceAction = null;
    if (deviceActionName != null) {
      // These name strings must stay identical to the ones in onCompletion. An action found here
      // but spelled differently there would run, but nothing would be printed for it.
      switch (deviceActionName) {
        case "Get Status":
          deviceAction = this.getStatus;
          break;
        case "Reset Hardware":
          deviceAction = this.resetHardware;
          break;
        case "Set Enable/Disable":
          deviceAction = this.setEnableDisable;
          break;
        case "Get Validation Template":
          deviceAction = this.getValidationTemplate;
          break;
        case "Reset Software":
          deviceAction = this.resetSoftware;
          break;
        case "Get Currency Code":
          deviceAction = this.getCurrencyCode;
          break;
        case "Set Currency Code":
          deviceAction = this.setCurrencyCode;
          break;
        case "Get Note Count":
          deviceAction = this.getNoteCount;
          break;
        case "Seal Bag":
          deviceAction = this.sealBag;
          break;
        case "Get Last Note Status":
          deviceAction = this.getLastNoteStatus;
          break;
        case "Set Password":
          deviceAction = this.setPassword;
          break;
        case "Open Safe":
          deviceAction = this.openSafe;
          break;
        case "Set Timeout":
          deviceAction = this.setTimeout;
          break;
        case "Set Open Safe Delay":
          deviceAction = this.setOpenSafeDelay;
          break;
        case "Get Network Port Address":
          deviceAction = this.getNetworkPortAddress;
          break;
        case "Set Network Port Address":
          deviceAction = this.setNetworkPortAddress;
          break;
        case "Get Network Mask Address":
          deviceAction = this.getNetworkMaskAddress;
          break;
        case "Set Network Mask Address":
          deviceAction = this.setNetworkMaskAddress;
          break;
        case "Get Network Port Number":
          deviceAction = this.getNetworkPortNumber;
          break;
        case "Get Machine Log":
          deviceAction = this.getMachineLog;
          break;
        case "Reboot":
          deviceAction = this.reboot;
          break;
      }
    }
    return deviceAction;
  }

  /**
   * A non-null reply code is printed as is; null means the call produced no result.
   */
  private void displayGetStatusResult(CS1oneReplyCodes result) {
    if (result != null) {
      println(REPLY_CODE, result);
    } else {
      println(ERR_MESSAGE_GET_STATUS);
    }
  }

  private void displayResetHardwareResult(CS1oneReplyCodes result) {
    if (result != null) {
      println(REPLY_CODE, result);
    } else {
      println(ERR_MESSAGE_RESET_HARDWARE);
    }
  }

  /**
   * The mode shown is the one the action was asked to set, read back from the action, not a value
   * taken from the reply.
   */
  private void displaySetEnableDisableResult(CS1oneEnableModeRsp result) {
    if (result != null) {
      println(REPLY_CODE, result.getReplyCode());
      println("Device set to", this.setEnableDisable.getEnableDisable());
    } else {
      println(ERR_MESSAGE_SET_ENABLE_DISABLE);
    }
  }

  /**
   * The template is printed from the reply's generic value without any cast.
   */
  private void displayGetValidationTemplateResult(CS1oneCommonRsp result) {
    if (result != null) {
      println(REPLY_CODE, result.getReplyCode());
      println("Validation template", result.getValue());
    } else {
      println(ERR_MESSAGE_GET_VALIDATION_TEMPLATE);
    }
  }

  private void displayResetSoftwareResult(CS1oneReplyCodes result) {
    if (result != null) {
      println(REPLY_CODE, result);
    } else {
      println(ERR_MESSAGE_RESET_SOFTWARE);
    }
  }

  private void displayGetCurrencyCodeResult(CS1oneCommonRsp result) {
    if (result != null) {
      // Stores the returned value as the known currency code before printing, regardless of the
      // reply code. A value that is not a CurrencyCode throws ClassCastException here.
      this.currencyCode = (CurrencyCode) result.getValue();
      println(REPLY_CODE, result.getReplyCode());
      println("Currency code", this.currencyCode);
    } else {
      println(ERR_MESSAGE_GET_CURRENCY_CODE);
    }
  }

  private void displaySetCurrencyCodeResult(CS1oneCommonRsp result) {
    if (result != null) {
      CS1oneReplyCodes replyCode = result.getReplyCode();
      println(REPLY_CODE, replyCode);
      // The stored code is replaced only on an OK reply. Otherwise the reply code is the only
      // output and the old code is kept.
      if (replyCode == CS1oneReplyCodes.OK) {
        // The previous code is printed only when one is already known. Right after startup, if the
        // focus read failed, only the current code appears.
        if (this.currencyCode != null) {
          println("Previous currency code", this.currencyCode);
        }
        this.currencyCode = (CurrencyCode) result.getValue();
        println("Current currency code", this.currencyCode);
      }
    } else {
      println(ERR_MESSAGE_SET_CURRENCY_CODE);
    }
  }

  private void displayGetNoteCountResult(CS1oneGetNoteCountRsp result) {
    if (result != null) {
      // Prints the per-denomination counts between blank lines, then the generic note count on its
      // own line.
      println();
      printMoneyGram("Note Count", result.getNoteCounts(), true);
      println();
      println("Generic Bank Note Count = " + result.getGenericNoteCount());
    } else {
      println(ERR_MESSAGE_GET_NOTE_COUNT);
    }
  }

  private void displaySealBagResult(CS1oneReplyCodes result) {
    if (result != null) {
      // OK prints a plain confirmation; any other code is shown raw so the user can see why
      // sealing did not start.
      if (result == CS1oneReplyCodes.OK) {
        println("Bag has been sealed.");
      } else {
        println(REPLY_CODE, result);
      }
    } else {
      println(ERR_MESSAGE_SEAL_BAG);
    }
  }

  private void displayGetLastNoteStatusResult(CS1oneGetLastNoteRsp result) {
    if (result != null) {
      CS1oneReplyCodes replyCode = result.getReplyCode();
      Denomination denomination;
      // A failure to read the denomination is treated as having none, which falls through to the
      // invalid/rejected message below instead of ending the display.
      try {
        denomination = result.getLastDenom();
      } catch (APICommandException exAPIC) {
        denomination = null;
      }
      boolean newNote = result.isNewNote();

      // Checked in order. Any non-OK reply wins, then a new note with a known denomination, then a
      // known denomination that was already reported, and otherwise the note is treated as invalid
      // or rejected. For example, OK, newNote false and a denomination present prints "Previously
      // reported note".
      if (replyCode != CS1oneReplyCodes.OK) {
        println("Device returned error ", replyCode);
      } else if (newNote && denomination != null) {
        println("Newly accepted note", denomination.toString());
      } else if (denomination != null) {
        println("Previously reported note", denomination.toString());
      } else {
        println("Note was invalid and/or rejected.");
      }
    } else {
      println(ERR_MESSAGE_GET_LAST_NOTE_STATUS);
    }
  }

  private void displaySetPasswordResult(CS1oneReplyCodes result) {
    if (result != null) {
      println(REPLY_CODE, result);
    } else {
      println(ERR_MESSAGE_SET_PASSWORD);
    }
  }

  private void displayOpenSafeResult(CS1oneReplyCodes result) {
    if (result != null) {
      // Same pattern as sealing: confirmation on OK, raw reply code otherwise.
      if (result == CS1oneReplyCodes.OK) {
        println("Opened safe door");
      } else {
        println(REPLY_CODE, result);
      }
    } else {
      println(ERR_MESSAGE_OPEN_SAFE);
    }
  }

  private void displaySetTimeoutResult(CS1oneCommonRsp result) {
    if (result != null) {
      CS1oneReplyCodes replyCode = result.getReplyCode();
      // The value the user asked for is compared with the value the device reports, so an OK reply
      // alone does not count as success.
      int expected = this.setTimeout.getTimeout();
      // The reply value is parsed as a decimal string before the reply code is checked. A
      // non-numeric value throws NumberFormatException out of this method.
      int actual = Integer.parseInt((String) result.getValue());
      // Zero-padded to three digits with a singular form for one. For example, 5 gives "005
      // seconds" and 1 gives "001 second".
      String actually = String.format("%03d second%s", actual, (actual == 1 ? "" : "s"));

      // On a non-OK reply the device's current timeout is still shown, taken from the same parsed
      // value.
      if (replyCode != CS1oneReplyCodes.OK) {
        println("Failed to set the timeout value. Device returned error " + replyCode);
        println("Current timeout", actually);

      } else if (actual == expected) {
        // A matching zero means the timeout is disabled, so it gets its own message instead of
        // "000 seconds".
        if (actual == 0) {
          println("Timeout has been turned off.");
        } else {
          println("Timeout is now", actually);
        }

      } else {
        // Reached when the reply is OK but the reported value differs from the requested one. For
        // example, asking for 30 and reading back 20 prints this line.
        println("Timeout has not been properly reset.");
      }
    } else {
      println(ERR_MESSAGE_SET_TIMEOUT);
    }
  }

  private void displaySetSafeOpenDelayResult(CS1oneCommonRsp result) {
    if (result != null) {
      CS1oneReplyCodes replyCode = result.getReplyCode();
      // Same check as the timeout: the requested delay from the action against the value the
      // device reports.
      int expected = this.setOpenSafeDelay.getDelay();
      int actual = Integer.parseInt((String) result.getValue());
      // Space-padded to two characters in minutes. For example, 5 gives " 5 minutes" and 1 gives "
      // 1 minute".
      String actually = String.format("%2d minute%s", actual, (actual == 1 ? "" : "s"));

      if (replyCode != CS1oneReplyCodes.OK) {
        println("Failed to set the open safe delay value. Device returned error " + replyCode);
        // On a non-OK reply the delay the device still holds is printed.
        println("Current open safe delay retained", actually);

      } else if (actual == expected) {
        // A matching zero means the delay is disabled and gets its own message.
        if (actual == 0) {
          println("Open safe delay has been turned off.");
        } else {
          println("Open safe delay is now", actually);
        }

      } else {
        println("Open safe delay has not been properly reset.");
      }
    } else {
      println(ERR_MESSAGE_SET_OPEN_SAFE_DELAY);
    }
  }

  /**
   * The network address display methods print only the returned value; no reply code is shown for
   * them.
   */
  private void displayGetNetworkPortAddressResult(CS1oneCommonRsp result) {
    if (result != null) {
      println("Lan IP", result.getValue());
    } else {
      println(ERR_MESSAGE_GET_NETWORK_PORT_ADDRESS);
    }
  }

  private void displaySetNetworkPortAddressResult(CS1oneCommonRsp result) {
    if (result != null) {
      println("Lan IP set to", result.getValue());
    } else {
      println(ERR_MESSAGE_SET_NETWORK_PORT_ADDRESS);
    }
  }

  private void displayGetNetworkMaskAddressResult(CS1oneCommonRsp result) {
    if (result != null) {
      println("Mask IP", result.getValue());
    } else {
      println(ERR_MESSAGE_GET_NETWORK_MASK_ADDRESS);
    }
  }

  private void displaySetNetworkMaskAddressResult(CS1oneCommonRsp result) {
    if (result != null) {
      println("Mask IP set to", result.getValue());
    } else {
      println(ERR_MESSAGE_SET_NETWORK_MASK_ADDRESS);
    }
  }

  /**
   * The port comes from the dedicated port reply type, not the generic value.
   */
  private void displayGetNetworkPortNumberResult(CS1onePortRsp result) {
    if (result != null) {
      println("Port number", result.getPortNumber());
    } else {
      println(ERR_MESSAGE_GET_NETWORK_PORT_NUMBER);
    }
  }

  private void displayGetMachineLogResult(CS1oneCommonRsp result) {
    if (result != null) {
      println(REPLY_CODE, result.getReplyCode());
      // The log text is printed only when the reply's command field equals 0x64. Any other command
      // value prints the failure line after the reply code.
      if (result.getCommand() == 0x64) {
        println(result.getValue());
      } else {
        println("Failed to read machine log.");
      }
    } else {
      println(ERR_MESSAGE_GET_MACHINE_LOG);
    }
  }

  private void displayRebootResult(CS1oneReplyCodes result) {
    if (result != null) {
      // The rebooting message is printed when the reply is OK, and the reply code when it is not
      // OK.
      if (result == CS1oneReplyCodes.OK) {
        println("Rebooting the device...");
      } else {
        println(REPLY_CODE, result);
      }
    } else {
      println(ERR_MESSAGE_REBOOT);
    }
  }

  /**
   * Called after an action finishes. When an exception was encountered, nothing is printed here,
   * because the exception callbacks below report it instead.
   */
  @Override
  public boolean onCompletion(String deviceActionName, boolean exceptionEncountered) {
    if (!exceptionEncountered && deviceActionName != null) {
      // Each case reads the result from the same action field that getDeviceAction returned for
      // that name, so the names must match that switch exactly.
      switch (deviceActionName) {
        case "Get Status":
          displayGetStatusResult(this.getStatus.getResult());
          break;
        case "Reset Hardware":
          displayResetHardwareResult(this.resetHardware.getResult());
          break;
        case "Set Enable/Disable":
          displaySetEnableDisableResult(this.setEnableDisable.getResult());
          break;
        case "Get Validation Template":
          displayGetValidationTemplateResult(this.getValidationTemplate.getResult());
          break;
        case "Reset Software":
          displayResetSoftwareResult(this.resetSoftware.getResult());
          break;
        case "Get Currency Code":
          displayGetCurrencyCodeResult(this.getCurrencyCode.getResult());
          break;
        case "Set Currency Code":
          displaySetCurrencyCodeResult(this.setCurrencyCode.getResult());
          break;
        case "Get Note Count":
          displayGetNoteCountResult(this.getNoteCount.getResult());
          break;
        case "Seal Bag":
          displaySealBagResult(this.sealBag.getResult());
          break;
        case "Get Last Note Status":
          displayGetLastNoteStatusResult(this.getLastNoteStatus.getResult());
          break;
        case "Set Password":
          displaySetPasswordResult(this.setPassword.getResult());
          break;
        case "Open Safe":
          displayOpenSafeResult(this.openSafe.getResult());
          break;
        case "Set Timeout":
          displaySetTimeoutResult(this.setTimeout.getResult());
          break;
        case "Set Open Safe Delay":
          displaySetSafeOpenDelayResult(this.setOpenSafeDelay.getResult());
          break;
        case "Get Network Port Address":
          displayGetNetworkPortAddressResult(this.getNetworkPortAddress.getResult());
          break;
        case "Set Network Port Address":
          displaySetNetworkPortAddressResult(this.setNetworkPortAddress.getResult());
          break;
        case "Get Network Mask Address":
          displayGetNetworkMaskAddressResult(this.getNetworkMaskAddress.getResult());
          break;
        case "Set Network Mask Address":
          displaySetNetworkMaskAddressResult(this.setNetworkMaskAddress.getResult());
          break;
        case "Get Network Port Number":
          displayGetNetworkPortNumberResult(this.getNetworkPortNumber.getResult());
          break;
        case "Get Machine Log":
          displayGetMachineLogResult(this.getMachineLog.getResult());
          break;
        case "Reboot":
          displayRebootResult(this.reboot.getResult());
          break;
      }
    }
    // Returns true in every case, including unknown names and runs that hit an exception.
    return true;
  }

  /**
   * Command errors and remote errors both go straight to the base class handlers; the action name
   * is not used.
   */
  @Override
  public void onAPICommandException(String deviceActionName, APICommandException apiCommandException) {
    handleAPICommandException(apiCommandException);
  }

  @Override
  public void onRemoteException(String deviceActionName, RemoteException remoteException) {
    handleRemoteException(remoteException);
  }

  @Override
  public void onFocus() {
    // The first focus reads the currency code so that currencyCode is filled before any Set
    // Currency Code. Exceptions are dropped with nothing printed, and the flag is still set, so a
    // failed read is not retried on later focus.
    if (!this.focusedOnce) {
      try {
        this.getCurrencyCode.perform();
        displayGetCurrencyCodeResult(this.getCurrencyCode.getResult());
      } catch (RemoteException | APICommandException ex) {
      }
      this.focusedOnce = true;
    }
  }

  @Override
  public void onConnectionLost() {
    println("The connection to the CS1one has been lost.");
  }

  @Override
  public void onJammed() {
    println("A jam has occurred.");
  }

  @Override
  public void onJamCleared() {
    println("The previous jam has been cleared.");
  }

  /**
   * A null note prints nothing.
   */
  @Override
  public void onNoteAccepted(Denomination acceptedNote) {
    if (acceptedNote != null) {
      println("Accepted " + acceptedNote.toString());
    }
  }

  @Override
  public void onBagFull() {
    println("Bag is full.");
  }

  @Override
  public void onSafeDoorOpened() {
    println("Safe door was opened.");
  }

  @Override
  public void onBagRemoved() {
    println("Bag has been removed.");
  }

  @Override
  public void onSafeDoorClosed() {
    println("Safe door is closed.");
  }

  @Override
  public void onBagReady() {
    println("The bag is ready.");
  }

  @Override
  public void onBagFullOk() {
    println("Bag is no longer full.");
  }

  /**
   * Maps device event types to the callbacks above. A null event type is ignored.
   */
  @Override
  public void processEvent(Event evt) {
    EnvoyEvent eventType = evt.getEventType();
    EventData eventData = evt.getEventData();
    if (eventType != null) {
      switch (eventType) {
        case COMMLINK_ERROR:
          onConnectionLost();
          break;
        case JAMMED:
          onJammed();
          break;
        case JAM_CLEARED:
          onJamCleared();
          break;
        case NOTE_ACCEPTED:
          // NOTE_ACCEPTED expects its data to be NoteAcceptedEventData. Data of another type
          // throws ClassCastException, and null data throws NullPointerException on the next line.
          NoteAcceptedEventData noteAccepted = (NoteAcceptedEventData) eventData;
          onNoteAccepted(noteAccepted.getAcceptedNote());
          break;
        case BAG_FULL:
          onBagFull();
          break;
        case DOOR_OPEN:
          onSafeDoorOpened();
          break;
        case BAG_MISSING:
          onBagRemoved();
          break;
        case DOOR_CLOSED:
          onSafeDoorClosed();
          break;
        case BAG_READY:
          onBagReady();
          break;
        case BAG_FULLOK:
          onBagFullOk();
          break;
        default:
          // Any other event type prints only whether it carried data.
          println("Has associated event data", eventData != null);
          break;
      }
    }
  }

  /**
   * Returning true marks this executor as using the DeviceAction list and onCompletion path; the
   * three older-style methods below return null or false.
   */
  @Override
  public boolean usesNewerDeviceActionStyle() {
    return true;
  }

  @Override
  public ArrayList<IDeviceAction> getActions() {
    // Returns null; the actions of this class are listed by getDeviceActions.
    return null;
  }

  @Override
  protected boolean performAction(IDeviceAction action) {
    // Always reports false and does nothing with the action.
    return false;
  }

  @Override
  public CommandParamsModel getActionParams(IDeviceAction action) {
    // Always returns null; no parameter model is built here.
    return null;
  }
}
