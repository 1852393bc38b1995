/*
 * Base for the CS1one device actions. It holds the device handle and display name given at
 * construction, reports every action as performable with an empty tooltip, and exposes the device
 * to subclasses.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoyhome.models.DeviceAction;

abstract class Cs1OneAction implements DeviceAction {

  private ICS1oneDevice cs1one;
  private String name;

  Cs1OneAction(ICS1oneDevice cs1one, String name) {
    this.cs1one = cs1one;
    this.name = name;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public boolean canBePerformed() {
    return true;
  }

  @Override
  public String getToolTip() {
    return "";
  }

  protected ICS1oneDevice getCs1one() {
    return this.cs1one;
  }
  
}
