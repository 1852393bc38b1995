/*
 * Finds the bill validator ID packet in a raw response and reads its type and serial number as
 * text. The constructor records where the two-byte marker 0x05 0x8F starts. If the marker is
 * absent, packetIndex stays 0 and both getters return an empty string.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class BillValidatorIdRsp implements Serializable {

    private byte[] byteResponse;
    private int packetIndex;

    public BillValidatorIdRsp(byte[] byteResponse) {
        this.byteResponse = byteResponse;
        // locate the bill validator ID packet (0x05 0x8F)
        for (int x = 0; x < this.byteResponse.length - 1; x++) {
            // The cast turns 0x8F into the signed byte -113, which is how the array stores it; the
            // int literal 0x8F (143) would never match a byte.
            if(byteResponse[x] == 0x05 && byteResponse[x + 1] == (byte)0x8F){
                packetIndex = x;
                break;
            }
        }
    }

    public String getType() {
        if(packetIndex > 0) {
            byte[] type = new byte[5];
            System.arraycopy(byteResponse, packetIndex + 4, type, 0, 5);

            StringBuilder output = new StringBuilder("");
            for (int i = 0; i < 5; i++) {
                output.append((char) Integer.parseInt(String.valueOf(type[i])));
            }

            return output.toString();
        }
        return "";
    }

    public String getSerialNumber() {
        if(packetIndex > 0) {
            byte[] type = new byte[11];
            System.arraycopy(byteResponse, packetIndex + 9, type, 0, 11);

            StringBuilder output = new StringBuilder("");
            for (int i = 0; i < 11; i++) {
                output.append((char) Integer.parseInt(String.valueOf(type[i])));
            }

            return output.toString().trim();
        }
        return "";
    }
}
