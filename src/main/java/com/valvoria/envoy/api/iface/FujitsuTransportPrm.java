/*
 * Holds the selection for a transport command, READY_TO_DELIVER (0) or DELIVER (1). Any other
 * value, such as 2, makes the constructor throw APICommandException with BADPARAMETER and the
 * message "Not a valid Transport parameter: [2]."
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

/**
 * Parm for Transport Commands.
 */
public class FujitsuTransportPrm extends APIObject {

  public static final int  READY_TO_DELIVER = 0x00;    // Forward Transport.
  public static final int  DELIVER          = 0x01;    // Deliver Transport.

  private final int  selection;
  
  public FujitsuTransportPrm(int selection) {
    
    if(!(selection == READY_TO_DELIVER) && !(selection == DELIVER)) {
      throw new APICommandException(EnvoyError.BADPARAMETER, String.format("Not a valid Transport parameter: [%d].", selection));
    }
    
    this.selection = selection;
  }

  public int getSelection() {
    return selection;
  }

}
