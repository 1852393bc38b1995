/*
 * Holds the source selection for a retrieve command, POOL (0) or BOX (1). The constructor throws
 * APICommandException with BADPARAMETER for any other value, so every instance holds one of the
 * two.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

/**
 * Parm for Retrieve Command.
 */
public class FujitsuRetrievePrm extends APIObject {

  public static final int POOL = 0x00;    // Recycling Pool.
  public static final int BOX  = 0x01;    // Reject Box.

  private final int  selection;

  public FujitsuRetrievePrm(int selection) {

    if(!(selection == BOX || selection == POOL)) {
      throw new APICommandException(EnvoyError.BADPARAMETER, String.format("Not a valid Retrieve parameter: [%d].", selection));
    }

    this.selection = selection;
  }

  public int getSelection() {
    return selection;
  }
}
