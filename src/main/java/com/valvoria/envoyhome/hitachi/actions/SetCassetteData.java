/*
 * Configures one cassette-data command for an HCM2 device. Eight editable parameters are created
 * once, each reporting edits to onChange, and are exposed in a fixed order for editing. When the
 * action is performed, their current selections and text values are packed into a
 * SetCassetteDataPrm and sent through device().setCassetteData. The reply, a null reply, or an
 * APICommandException message is then written to the console output.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataPrm;
import com.valvoria.envoy.api.iface.hitachi.SetCassetteDataRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.hitachi.parameters.Cassette;
import com.valvoria.envoyhome.hitachi.parameters.Room;
import com.valvoria.envoyhome.hitachi.parameters.RoomOperation;
import com.valvoria.envoyhome.hitachi.parameters.TextImpl;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class SetCassetteData extends Hcm2Action {
  public static final String NAME = "Set Cassette Data";
  private static final String TOOLTIP = "";
  /**
   * Rebuilt on every perform call and keeps the last request sent; nothing else in this class
   * reads it.
   */
  private SetCassetteDataPrm prm;
  private Cassette cassette;
  private Room room;
  private RoomOperation roomOperation;
  private TextImpl currencyCode;
  private TextImpl value;
  private TextImpl version;
  private TextImpl bank;
  private BooleanParameter multiDenom;

  public SetCassetteData(IHCM2Device device, ConsoleOutput output) {
    super(device, output);

    cassette = new Cassette();
    // Every parameter gets the same listener, so a change to any field reaches this action's
    // onChange handler.
    cassette.setChangedListener(this::onChange);

    room = new Room();
    room.setChangedListener(this::onChange);

    roomOperation = new RoomOperation("Room Operation", "Recycle");
    roomOperation.setChangedListener(this::onChange);

    currencyCode = new TextImpl("Currency Code", "A three character currency code.");
    currencyCode.setChangedListener(this::onChange);

    value = new TextImpl("Value", "A four character value such as 5, 1K, or 1M.");
    value.setChangedListener(this::onChange);

    version = new TextImpl("Version", "A one character version such as A, B, or C.");
    version.setChangedListener(this::onChange);

    bank = new TextImpl("Bank", "A one character value describing the issuing bank.");
    bank.setChangedListener(this::onChange);

    // Starts unchecked, so false is sent unless the user changes it.
    multiDenom = new BooleanParameter("Multiple Denominations", false, "Does this room store multiple denominations or rejected notes?");
    multiDenom.setChangedListener(this::onChange);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public boolean hasParameters() {
    return true;
  }

  @Override
  public boolean canSetParameters() {
    return true;
  }

  @Override
  public List<DeviceActionParameter<?>> getParameters() {
    // A fresh list on each call, in the same order as the SetCassetteDataPrm constructor arguments
    // used in perform.
    List<DeviceActionParameter<?>> parameters = new LinkedList<>();
    parameters.add(cassette);
    parameters.add(room);
    parameters.add(roomOperation);
    parameters.add(multiDenom);
    parameters.add(currencyCode);
    parameters.add(value);
    parameters.add(version);
    parameters.add(bank);

    return parameters;
  }

  @Override
  public boolean canBePerformed() {
    // No extra condition is needed: all eight parameters exist from construction, so only the
    // base-class check applies.
    return super.canBePerformed();
  }

  @Override
  public void perform() throws RemoteException, APICommandException {
    SetCassetteDataRsp response;

    try {
      // Values are read at call time, so the latest edits are sent; the text fields are passed as
      // entered, with no length check here.
      prm = new SetCassetteDataPrm(cassette.getSelectedOption(), room.getSelectedOption(), roomOperation.getSelectedOption(),
          multiDenom.getValue(), currencyCode.getValue(), value.getValue(), version.getValue(), bank.getValue());
      response = device().setCassetteData(prm);

      // A null reply gets the generic failure message instead of the response block.
      if(response == null) {
        displayOperationResult(false, false);
      } else {
        displaySetCassetteData(response);
      }
    } catch (APICommandException e) {
      // Only APICommandException is caught and shown; a RemoteException from the device call
      // passes to the caller, as the throws clause allows.
      displayAPICommandException(e);
    }
  }

  @Override
  public String getToolTip() {
    return TOOLTIP;
  }

  private void displaySetCassetteData(SetCassetteDataRsp response) {
    if (response == null) {
      display("No set cassette data was reported.");
    } else {
      // Success output is a break, the command title, a blank line, then the shared response
      // block.
      displayBreak();
      display("Set Cassette Data Command Called");
      display("");
      displayCommonBlock(response);
    }
  }

  private void displayAPICommandException(APICommandException msg) {
    // Uses the same heading as the success output, followed by the exception message.
    displayBreak();
    display("Set Cassette Data Command Called");
    display("");
    display(msg.getMessage());
  }
}
