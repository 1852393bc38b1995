package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.FujitsuRecyclerAddresses;

/**
 * This class holds and make available data returned when communicating with a Fujitsu GSR50 recycler bill
 * acceptor.
 */
public class FujitsuRecyclerRsp extends FujitsuCommonRsp
{
    private FujitsuRecyclerFunctionCode functionCode;
    private DeviceType deviceType;

    /**
     * The parent constructor runs before the device type check, so a wrong type is rejected only
     * after the common response has already been built.
     */
    public FujitsuRecyclerRsp(byte[] binaryStr, DeviceType dt)
    {
        super(binaryStr, dt);

        if (dt != DeviceType.FUJITSU_GSR50)
        {
            throw new IllegalArgumentException("Invalid DeviceType provided.");
        }

        deviceType = dt;
        functionCode = new FujitsuRecyclerFunctionCode(binaryStr);
    }

    @Override
    public DeviceType getDeviceType()
    {
        return deviceType;
    }

    /**
     * Formats bytes as upper-case hex pairs separated by single spaces, for example {0x0A, 0xFF}
     * becomes "0A FF"; an empty array gives "".
     */
    @Override
    public String convertBytesToString(byte[] bytes)
    {
        String retStr = "";

        for (byte b: bytes)
        {
            retStr += " " + String.format("%02X", b);
        }

        return retStr.trim();
    }

    @Override
    public int getErrorCode()
    {
        // The error code is read as a word at a fixed address given by the shared address table.
        return getWord(FujitsuRecyclerAddresses.RSPERRORCODE.getValue());
    }

    /**
     * Get the function code from the response.
     *
     * @return The function code.
     */
    public FujitsuRecyclerFunctionCode getFunctionCode()
    {
        return functionCode;
    }
}
