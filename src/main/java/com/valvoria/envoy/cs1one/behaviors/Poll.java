/*
 * Runs the GetStatus exchange unchanged; only the name reported by getBehaviorName differs.
 */
package com.valvoria.envoy.cs1one.behaviors;

import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.cs1one.CS1oneDeviceState;

import org.apache.logging.log4j.Logger;

public class Poll extends GetStatus {
  private static final String BEHAVIOR_NAME = "Poll";

  public Poll(CommLink communicationLink, CS1oneDeviceState deviceState, Logger deviceLog) {
    super(communicationLink, deviceState, deviceLog);
  }

  @Override
  public String getBehaviorName() {
    // Overrides only the name; the exchange inherited from GetStatus is untouched.
    return BEHAVIOR_NAME;
  }
}
