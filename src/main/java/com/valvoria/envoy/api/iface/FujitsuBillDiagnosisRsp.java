/*
 * Pairs a common response with one length byte and one thickness byte. All three are held in final
 * fields set once by the constructor.
 */
package com.valvoria.envoy.api.iface;

public class FujitsuBillDiagnosisRsp extends APIObject
{
    private final FujitsuCommonRsp commonRsp;
    private final byte length;
    private final byte thickness;

    public FujitsuBillDiagnosisRsp(FujitsuCommonRsp common, byte length, byte thickness)
    {
        this.commonRsp = common;
        this.length = length;
        this.thickness = thickness;
    }

    public FujitsuCommonRsp getCommonRsp()
    {
        return commonRsp;
    }

    public byte getLength()
    {
        return length;
    }

    public byte getThickness()
    {
        return thickness;
    }
}
