/*
 * A status response that hands the raw bytes and device type to its parent for parsing, and adds
 * getters for validation-info and note-transport sub-responses.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.DeviceType;

public class FujitsuAcceptRsp extends FujitsuStatusInfoRsp
{
    private FujitsuValidationInfoRsp validationInfoRsp;
    private FujitsuNoteTransportRsp noteTransportRsp;

    public FujitsuAcceptRsp(byte[] response, DeviceType devType)
    {
        super(response, devType);
    }

    public FujitsuValidationInfoRsp getValidationInfoRsp()
    {
        return validationInfoRsp;
    }

    public FujitsuNoteTransportRsp getNoteTransportRsp()
    {
        return noteTransportRsp;
    }
}
