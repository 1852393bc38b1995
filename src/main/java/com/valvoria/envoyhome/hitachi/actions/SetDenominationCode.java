/*
 * Lets the user reassign denomination codes for each note type the device reports. Each
 * BanknoteInfoRsp update rebuilds one integer parameter per note index, labelled with the index,
 * currency code, value and version, and preset to the index. perform recovers each index from the
 * front of its label and maps it to the edited number. It sends that map as a
 * SetDenominationCodePrm through device().setDenominationCode and prints the reply or error. Until
 * an update arrives, the list is empty and the action cannot run.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.api.iface.hitachi.SetDenominationCodePrm;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.listeners.BanknoteInfoUpdatedListener;
import com.valvoria.envoyhome.hitachi.parameters.IntParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SetDenominationCode extends Hcm2Action implements BanknoteInfoUpdatedListener {
  public static final String NAME = "Set Denom Codes";
  private static final String SPACE = " ";
  private static final String TOOLTIP = "";
  /**
   * Filled only by onBanknoteInfoUpdated; empty after construction.
   */
  private List<IntParameter> noteIdParameters;
  private SetDenominationCodePrm prm;


  public SetDenominationCode(IHCM2Device device, ConsoleOutput output) {
    super(device, output);
    noteIdParameters = new ArrayList<>();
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
    // False until the first banknote info update supplies at least one note.
    return !noteIdParameters.isEmpty();
  }

  @Override
  public List<DeviceActionParameter<?>> getParameters() {
    List<DeviceActionParameter<?>> parameters = new LinkedList<>();
    parameters.addAll(noteIdParameters);

    return parameters;
  }

  @Override
  public boolean canBePerformed() {
    return super.canBePerformed() && !noteIdParameters.isEmpty();
  }

  /**
   * Lets callers inject a request object, but perform replaces prm with a new one on every run.
   */
  public void setPrm(SetDenominationCodePrm prm) {
    this.prm = prm;
  }

  public SetDenominationCodePrm getParameter() {
    return prm;
  }

    @Override
    public void perform() throws RemoteException, APICommandException {
        Response response;
        // Keyed by note index; the indexes come from a counter in onBanknoteInfoUpdated, so each
        // label gives a distinct key.
        Map<Integer, Integer> denomMap = new HashMap<>();
        for (IntParameter noteIdParam : noteIdParameters) {
            // The key is the text before the first space of the label; for example, "3 USD 20 A"
            // gives indexOf 1, substring "3", and key 3.
            Integer key = Integer.parseInt(noteIdParam.getName().substring(0, noteIdParam.getName().indexOf(' ', 0)));
            // The value is the user-edited number, preset to the index itself.
            denomMap.put(key, noteIdParam.getValue());
        }
        try {
            prm = new SetDenominationCodePrm(denomMap);
            response = device().setDenominationCode(prm);
            if (response == null) {
                displayOperationResult(false, false);
            } else {
                displaySetDenomCodes(response);
            }

        } catch (APICommandException e) {
            displayAPICommandException(e);
        }
    }

  @Override
  public String getToolTip() {
    return TOOLTIP;
  }

  @Override
  public void onBanknoteInfoUpdated(BanknoteInfoRsp rsp) {
    // Cleared first, so a repeated update replaces the parameters instead of appending duplicates.
    noteIdParameters.clear();

    int x = 1;
    // Scans indexes 1 to 127 and stops at the first null or blank currency code, so entries after
    // a gap are not listed.
    while (x < 128 && rsp.getCurrencyCode(x) != null &&
        !rsp.getCurrencyCode(x).trim().isEmpty()) {
      String noteIdStr = new String(x + SPACE + rsp.getCurrencyCode(x) + SPACE + rsp.getValue(x) + SPACE +
          rsp.getVersion(x));
      // The initial value is parsed back from the label's leading number, which is x, so index 5
      // starts at 5.
      IntParameter intParameter = new IntParameter(noteIdStr, noteIdStr,
                                                  Integer.parseInt(noteIdStr.substring(0, noteIdStr.indexOf(' ', 0))));
      intParameter.setChangedListener(this::onChange);
      noteIdParameters.add(intParameter);
      x++;
    }
  }

  private void displaySetDenomCodes(Response response) {
    // Output is a break, the title, a blank line, then the common response block.
    if(response == null) {
      display("No set denomination code was reported.");
    } else {
      displayBreak();
      display("Set Denomination Code Command Called");
      display("");
      displayCommonBlock(response);
    }
  }

  private void displayAPICommandException(APICommandException msg) {
    // Uses the same heading as the success output, followed by the exception message.
    displayBreak();
    display("Set Denomination Code Command Called");
    display("");
    display(msg.getMessage());
  }
}
