/*
 * Builds lists of module and cassette status entries from the parts of an extended status reply.
 * Each add method parses the status code as hexadecimal, wraps it with the id and the raw response
 * text, and appends the result to its list. The getters return those lists directly.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.CassetteStatus;
import com.valvoria.envoy.cashdrv.command.cm.data.ModuleStatus;

import java.util.ArrayList;
import java.util.List;

public class ExtendedStatusResponse extends Response {
  private List<ModuleStatus> modulesStatus;
  private List<CassetteStatus> cassettesStatus;

  public ExtendedStatusResponse(ReplyCodeInfo replyCodeInfo) {
    super(replyCodeInfo);
    this.modulesStatus = new ArrayList();
    this.cassettesStatus = new ArrayList();
  }

  public List<ModuleStatus> getModulesStatus() {
    return this.modulesStatus;
  }

  public void addNewModuleStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse) {
    // Status codes are read in base 16, so "1A" becomes 26. A non-hex code throws
    // NumberFormatException before anything is added. Module entries always pass true as the last
    // constructor argument.
    ModuleStatus newModuleStatus = new ModuleStatus(String.valueOf(id), Integer.parseInt(extendedStatusCode, 16), machineExtendedStatusResponse, true);
    this.modulesStatus.add(newModuleStatus);
  }

  public List<CassetteStatus> getCassettesStatus() {
    return this.cassettesStatus;
  }

  public void addNewCassetteStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse, boolean present, boolean switchedOn, boolean wrongPosition, char moduleIdExpected) {
    CassetteStatus newCassetteStatus = new CassetteStatus(String.valueOf(id), Integer.parseInt(extendedStatusCode, 16), machineExtendedStatusResponse, present);
    newCassetteStatus.setSwitchedOn(switchedOn);
    newCassetteStatus.setWrongPosition(wrongPosition);
    newCassetteStatus.setModuleIdExpected(String.valueOf(moduleIdExpected));
    this.cassettesStatus.add(newCassetteStatus);
  }

  public void addNewCassetteStatus(char id, String extendedStatusCode, String machineExtendedStatusResponse) {
    // Short form for a cassette that is present, switched on and not in the wrong position, whose
    // expected module id is its own id.
    this.addNewCassetteStatus(id, extendedStatusCode, machineExtendedStatusResponse, true, true, false, id);
  }
}
