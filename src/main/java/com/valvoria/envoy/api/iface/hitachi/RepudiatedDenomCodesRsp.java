/*
 * Reads the 16-byte repudiation bitmap that starts six bytes past the 0x05 0x17 packet index.
 * Returns, in ascending order, the denomination codes whose bits are clear.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;
import java.util.Arrays;

public class RepudiatedDenomCodesRsp extends InfoRsp implements Serializable {
    public RepudiatedDenomCodesRsp(byte[] byteResponse) {
        super(byteResponse, (byte) 0x05, (byte) 0x17);
    }

    public int[] getRepudiatedDenomCodes() {
        int[] denoms = new int[128];
        int index = 0;
        final byte start = 0x08;

        for (int i = 0;i < 0x10;i++) {
            byte byte1 = getByteResponse()[getPacketIdIndex() + 0x06 + i];
            for (int bitPosition = 0; bitPosition < 8; bitPosition++) {
                if (((byte1 >> bitPosition) & 1) == 0) {
                    // Byte i covers codes 8i+1 to 8i+8, and bit 0 is the highest code. For
                    // example, with i = 1 and bit 2 clear, the code is 8 * 2 - 2 = 14.
                    denoms[index] = (start * (i + 1)) - bitPosition;
                    index++;
                }
            }
        }

        int[] repudiatedDenoms = new int[index];
        int index2 = 0;
        // Every computed code is at least 1, so skipping zeros drops only the unused slots of the
        // 128-entry buffer.
        for (int denom : denoms) {
            if (denom != 0) {
                repudiatedDenoms[index2] = denom;
                index2++;
            }
        }

        Arrays.sort(repudiatedDenoms);
        return repudiatedDenoms;
    }
}
