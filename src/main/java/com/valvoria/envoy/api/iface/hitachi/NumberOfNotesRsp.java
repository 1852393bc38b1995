/*
 * Decodes note counts from a raw device reply. The constructor finds a packet by its two-byte
 * header, 0x05 followed by the subclass's packet id. Each getter then reads a big-endian unsigned
 * 16-bit count at a fixed offset from that header: cash slot, then escrow, then rooms 1A to 5A.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public abstract class NumberOfNotesRsp implements Serializable {
    private int packetIndex;
    private byte[] byteArray;

    public NumberOfNotesRsp(byte[] byteResponse, byte packetId) {
        this.byteArray = byteResponse;
        // The loop stops one byte short of the end so byteResponse[x + 1] stays in bounds. The
        // first match wins, and with no match packetIndex stays 0, so the getters read from the
        // start of the array.
        for (int x = 0;x < byteResponse.length - 1;x++) {
            if (byteResponse[x] == 0x05 && byteResponse[x + 1] == packetId) {
                this.packetIndex = x;
                break;
            }
        }
    }

    public int getCashSlot() {
        // Masking with 0xff keeps a byte such as 0x81 at 129 instead of -127. For example, bytes
        // 0x01 and 0x2C give 256 + 44 = 300.
        int hiByte = (getByteArray()[getPacketIndex() + 4] & 0xff) << 8;
        int loByte = getByteArray()[getPacketIndex() + 5] & 0xff;
        return hiByte | loByte;
    }
    public int getEscrow() {
        int hiByte = (getByteArray()[getPacketIndex() + 6] & 0xff) << 8;
        int loByte = getByteArray()[getPacketIndex() + 7] & 0xff;
        return hiByte | loByte;
    }
    public int getRoom1A() {
        int hiByte = (byteArray[packetIndex + 10] & 0xff) << 8;
        int loByte = byteArray[packetIndex + 11] & 0xff;
        return hiByte | loByte;
    }
    public int getRoom2A() {
        int hiByte = (byteArray[packetIndex + 12] & 0xff) << 8;
        int loByte = byteArray[packetIndex + 13] & 0xff;
        return hiByte | loByte;
    }
    public int getRoom3A() {
        int hiByte = (byteArray[packetIndex + 14] & 0xff) << 8;
        int loByte = byteArray[packetIndex + 15] & 0xff;
        return hiByte | loByte;
    }
    public int getRoom4A() {
        int hiByte = (byteArray[packetIndex + 16] & 0xff) << 8;
        int loByte = byteArray[packetIndex + 17] & 0xff;
        return hiByte | loByte;
    }
    public int getRoom5A() {
        int hiByte = (byteArray[packetIndex + 18] & 0xff) << 8;
        int loByte = byteArray[packetIndex + 19] & 0xff;
        return hiByte | loByte;
    }
    int getPacketIndex() {
        return packetIndex;
    }
    byte[] getByteArray() {
        return byteArray;
    }
}
