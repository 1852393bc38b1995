/*
 * After the superclass handles the response, the same byte array is decoded twice more, into end
 * information and recycler status info, and each getter returns the stored object. The cassette
 * count is fixed at 1 whatever the response holds.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

/**
 * Status Info Response.
 */
public class FujitsuStatusInfoRsp extends FujitsuRecyclerRsp {

  private FujitsuEndInformation        endInfo;
  private FujitsuRecyclerStatusInfo    statusInfo;
  
  public FujitsuStatusInfoRsp(byte[] response, DeviceType dt) {
    super(response, dt);
    endInfo    = new FujitsuEndInformation(response);
    statusInfo = new FujitsuRecyclerStatusInfo(response);
  }

  public FujitsuEndInformation getEndInformation() {
    return endInfo;
  }

  public FujitsuRecyclerStatusInfo getRecyclerStatusInfo() {
    return statusInfo;
  }

  @Override
  public int getCassetteCount() {
    return 1;
  }

}
