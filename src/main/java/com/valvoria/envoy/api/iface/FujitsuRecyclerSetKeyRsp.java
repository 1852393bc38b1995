package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

/**
 * This class holds and make available data returned when communicating with a Fujitsu GSR50 recycler bill
 * acceptor.
 */
public class FujitsuRecyclerSetKeyRsp extends FujitsuRecyclerRsp
{
    private FujitsuEndInformation endInfo;

    /**
     * Only the end information is decoded for this response; the device type check happens in the
     * parent constructor.
     */
    public FujitsuRecyclerSetKeyRsp(byte[] response, DeviceType dt)
    {
        super(response, dt);

        endInfo = new FujitsuEndInformation(response);
    }

    public FujitsuEndInformation getEndInformation()
    {
        return endInfo;
    }
}
