/*
 * Parses a software reset response exactly as a status info response, passing both arguments
 * straight through and adding nothing.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

/**
 * Software Reset Info Response.
 */
public class FujitsuSoftwareResetRsp extends FujitsuStatusInfoRsp {

  public FujitsuSoftwareResetRsp(byte[] response, DeviceType deviceType) {
    super(response, deviceType);
  }

}
