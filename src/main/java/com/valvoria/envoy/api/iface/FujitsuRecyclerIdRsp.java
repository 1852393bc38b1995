/*
 * Parses a recycler ID response. After the base class rejects any device type other than
 * FUJITSU_GSR50, the same byte array goes to the status, ID and end-information parsers, and each
 * result is kept for its getter.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuRecyclerIdRsp extends FujitsuRecyclerRsp
{
    private FujitsuRecyclerStatusInfo statusInfo;
    private FujitsuRecyclerIdInfo idInfo;
    private FujitsuEndInformation endInfo;

    public FujitsuRecyclerIdRsp(byte[] response, DeviceType dt)
    {
        super(response, dt);

        statusInfo = new FujitsuRecyclerStatusInfo(response);
        // Throws APICommandException when the response is too short for the ID block, which stops
        // the whole response from being built.
        idInfo = new FujitsuRecyclerIdInfo(response);
        endInfo = new FujitsuEndInformation(response);
    }

    public FujitsuRecyclerStatusInfo getRecyclerStatusInfo()
    {
        return statusInfo;
    }

    public FujitsuRecyclerIdInfo getIdInfo()
    {
        return idInfo;
    }

    public FujitsuEndInformation getEndInformation()
    {
        return endInfo;
    }
}
