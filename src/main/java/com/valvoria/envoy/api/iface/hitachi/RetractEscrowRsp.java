/*
 * Describes the response code at byte 15 of a retract-escrow reply, adding the 0x50 warning to the
 * base codes. All other parsing is inherited from DepositRsp.
 */
package com.valvoria.envoy.api.iface.hitachi;

public class RetractEscrowRsp extends DepositRsp {
    public RetractEscrowRsp(byte[] byteResponse) {
        super(byteResponse);
    }

    @Override
    public String responseCodeDescription() {
        String responseCodeDescription;
        if (getByteResponse()[15] == 0x00) responseCodeDescription = "Normal End.";
        else if (getByteResponse()[15] == 0x50) responseCodeDescription = "End with Warning. Zero BV memory full.";
        else if (getByteResponse()[15] == (byte)0x80) responseCodeDescription = "Abnormal End.";
        else if (getByteResponse()[15] == (byte)0xFF) responseCodeDescription = "Invalid Command.";
        else responseCodeDescription = "Invalid response code from HCM2.";

        return responseCodeDescription;
    }
}
