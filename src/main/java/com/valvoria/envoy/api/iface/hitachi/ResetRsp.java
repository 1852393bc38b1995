/*
 * Describes the response code at byte 15 of a reset reply, adding 0x02 (notes remain in the cash
 * slot) to the codes the base Response maps. Note-count parsing is inherited from
 * StackedAndFedNotesRsp.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class ResetRsp extends StackedAndFedNotesRsp {
    public ResetRsp(byte[] byteResponse) {
        super(byteResponse);
    }

    @Override
    public String responseCodeDescription() {
        String responseCodeDescription;
        if (getByteResponse()[15] == 0x00) responseCodeDescription = "Normal End.";
        else if (getByteResponse()[15] == 0x02) responseCodeDescription = "Notes remain in the cash slot.";
        else if (getByteResponse()[15] == (byte)0x80) responseCodeDescription = "Abnormal End.";
        else if (getByteResponse()[15] == (byte)0xFF) responseCodeDescription = "Invalid command.";
        else responseCodeDescription = "Invalid Reset response code from HCM2.";

        return responseCodeDescription;
    }
}
