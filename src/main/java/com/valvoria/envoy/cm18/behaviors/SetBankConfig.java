package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.CM18SetBankConfigPrm;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetBankConfigCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

/**
 * Behavior which sets the bank configuration in the cash acceptor.
 *
 */
public class SetBankConfig extends Cm18Behavior {

  private static final String NULL_RESPONSE = "Response is null";
  private CM18SetBankConfigPrm prm;
  private Response response;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetBankConfig(MachineCM machine, Cm18State state) {
    super(machine, state);
  }

  @Override
  public boolean perform() throws APICommandException {
    // A null command means the driver has no SET_BANK_CONFIG entry; perform then returns false
    // without contacting the device.
    SetBankConfigCommand command = (SetBankConfigCommand) getCommand(CommandId.SET_BANK_CONFIG);
    boolean result = command != null;
    if (result) {
      // Reads prm with no null check, so setConfig must be called first or this line throws
      // NullPointerException.
      command.setDSP1(prm.getDsp1());
      command.setDSP2(prm.getDsp2());
      command.setDSP3(prm.getDsp3());
      command.setDSP4(prm.getDsp4());
      response = execute(command);
      result = response != null;
    }
    return result;
  }

  /**
   * Sets the requested bank configurations for the cash acceptor. Must be called before perform.
   *
   * @param prm CM18SetBankConfigPrm
   */
  public void setConfig(CM18SetBankConfigPrm prm) {
    this.prm = prm;
  }

  /**
   * Gets the result of the set bank configurations operation in a CM18Rsp object.
   *
   * @return CM18Rsp object containing the result of the operation.
   */
  public CM18Rsp getResult() {
    CM18Rsp result;
    // Only a non-null response from perform can be converted; calling this before a successful
    // perform raises BADSTATE.
    if (response != null) {
      result = convertRsp(response);
    } else {
      throw new APICommandException(EnvoyError.BADSTATE, NULL_RESPONSE);
    }
    return result;
  }
}
