/*
 * Finds the packet that starts with 0x05, 0x8C in a raw reply and reads the rejected-note count as
 * a big-endian unsigned 16-bit value at offsets 4 and 5 past that header.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class RejectedNotesRsp implements Serializable {
    private int index;
    private byte[] byteArray;

    public RejectedNotesRsp(byte[] byteResponse) {
        this.byteArray = byteResponse;

        for (int x = 0;x < byteResponse.length - 1;x++) {
            if (byteResponse[x] == 0x05 && byteResponse[x + 1] == (byte)0x8C) {
                index = x;
                break;
            }
        }
    }

    public int getRejectedNotesCount() {
        // Yields 0 whenever index is 0, and index is 0 when no header was found.
        return (index > 0) ? ((byteArray[index + 4] & 0xff) << 8) | (byteArray[index + 5] & 0xff) : 0;
    }
}
