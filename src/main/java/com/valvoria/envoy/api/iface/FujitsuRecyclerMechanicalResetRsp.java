package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

/**
 * This class holds and makes available the device specific data from a Fujitsu GSR50 from a mechanical reset
 * response.
 */
public class FujitsuRecyclerMechanicalResetRsp extends FujitsuStatusInfoRsp
{
    private FujitsuRecyclerCounterInfo counterInfo;
    private FujitsuEndInformation endInfo;
    private FujitsuRecyclerStatusInfo statusInfo;

    /**
     * Builds the counter, end and status decoders from the same response once the parent has
     * checked it; the overridden getters below return these instances.
     */
    public FujitsuRecyclerMechanicalResetRsp(byte[] response, DeviceType dt)
    {
        super(response, dt);
        counterInfo = new FujitsuRecyclerCounterInfo(response);
        endInfo = new FujitsuEndInformation(response);
        statusInfo = new FujitsuRecyclerStatusInfo(response);
    }

    /**
     * Get the counter information.
     *
     * @return The counter info.
     */
    public FujitsuRecyclerCounterInfo getCounterInfo()
    {
        return counterInfo;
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
}
