/*
 * Gives GSR50 requests a two-byte checksum: the unsigned sum of every byte, keeping its low 16
 * bits with the high byte first, so 0xFF and 0x02 sum to 257 and give {0x01, 0x01}.
 */
package com.valvoria.envoy.fujitsu.protocol.requests.gsr50;

import java.nio.ByteBuffer;

public class GSR50Request {

    public byte[] makeCheckSum(byte[] data){
        int sum = 0;
        byte[] ret = new byte[2];
        for (byte b : data) {
            sum += b & 0xFF;
        }
        byte[] result = ByteBuffer.allocate(4).putInt(sum).array();
        ret[0] = result[2];
        ret[1] = result[3];
        return ret;
    }
}
