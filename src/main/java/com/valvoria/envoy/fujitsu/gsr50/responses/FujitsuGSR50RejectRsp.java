/*
 * Wraps a raw GSR50 reject response. The constructor passes the same byte array to the base status
 * parser, tagged as FUJITSU_GSR50, and then to three section parsers. The getters hand back those
 * parsed objects. All parsing happens once, at construction, so the getters do no work of their
 * own.
 */
package com.valvoria.envoy.fujitsu.gsr50.responses;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.FujitsuEndInformation;
import com.valvoria.envoy.api.iface.FujitsuRecyclerCounterInfo;
import com.valvoria.envoy.api.iface.FujitsuRecyclerStatusInfo;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;

public class FujitsuGSR50RejectRsp extends FujitsuStatusInfoRsp
{
    private FujitsuEndInformation endInfo;
    private FujitsuRecyclerStatusInfo statusInfo;
    private FujitsuRecyclerCounterInfo counterInfo;
    
    public FujitsuGSR50RejectRsp(byte[] response)
    {
        super(response, DeviceType.FUJITSU_GSR50);
        // All three parsers read the same array that the base class received.
        endInfo = new FujitsuEndInformation(response);
        statusInfo = new FujitsuRecyclerStatusInfo(response);
        counterInfo = new FujitsuRecyclerCounterInfo(response);
    }

    @Override
    public FujitsuEndInformation getEndInformation()
    {
        return endInfo;
    }
    
    @Override
    public FujitsuRecyclerStatusInfo getRecyclerStatusInfo()
    {
    	return statusInfo;
    }
    
    public FujitsuRecyclerCounterInfo getCounterInfo()
    {
    	return counterInfo;
    }
}
