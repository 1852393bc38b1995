/*
 * Turns the response code at byte 15 of an open/close shutter reply into text, adding the 0x40
 * shutter-compromised case to the codes the base Response knows.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class OpenCloseRsp extends Response {

    public OpenCloseRsp(byte[] byteResponse) {
        super(byteResponse);
    }

    @Override
    public String responseCodeDescription() {
        String responseCodeDescription;
        // Bytes are signed, so 0x80 and 0xFF need (byte) casts to match the stored values -128 and
        // -1.
        if (getByteResponse()[15] == 0x00) responseCodeDescription = "Normal End.";
        else if (getByteResponse()[15] == 0x40) responseCodeDescription = "Shutter has been compromised.";
        else if (getByteResponse()[15] == (byte)0x80) responseCodeDescription = "Abnormal End.";
        else if (getByteResponse()[15] == (byte)0xFF) responseCodeDescription = "Invalid command.";
        else responseCodeDescription = "Invalid Open Close Shutter response code from HCM2.";

        return responseCodeDescription;
    }
}
