package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.SetWithdrawBundleSizeCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

/**
 * Behavior which sets the desired bundle size for notes coming out of the cash acceptor.
 *
 */
public class SetWithdrawBundleSize extends Cm18Behavior {

  private Response response;
  private int bundleSize;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param bundleSize The desired bundle size.
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetWithdrawBundleSize(MachineCM machine, int bundleSize, Cm18State state) {
    super(machine, state);
    this.bundleSize = bundleSize;
  }

  @Override
  public boolean perform() throws APICommandException {
    SetWithdrawBundleSizeCommand setWithdrawBundleSize = (SetWithdrawBundleSizeCommand) getCommand(
        CommandId.SET_WITHDRAW_BUNDLE_SIZE);
    boolean result = setWithdrawBundleSize != null;
    if (result) {
      // bundleSize is passed unchecked; range limits are left to the command or the device.
      setWithdrawBundleSize.setBundleSize(bundleSize);
      response = execute(setWithdrawBundleSize);
      // Only the presence of a response is checked; success must be read from its reply code via
      // getResponse.
      result = response != null;
    }
    return result;
  }

  /**
   * Gets the response from the cash acceptor. This contains a result code which indicates whether
   * the operation was successful or not.
   *
   * @return Response object from the cash acceptor.
   */
  public Response getResponse() {
    return this.response;
  }

}
