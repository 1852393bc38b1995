/*
 * Scrambles a framed message by XORing its body with one of two 64-entry tables, starting at an
 * offset set by a random byte, and reverses this. encrypt raises the two-byte value at indices
 * 1–2, inserts the random byte after it and ends with 0x03. decrypt lowers that value, reads the
 * offset from index 3 and drops that byte, so the XOR indices line up and the body is restored.
 */
package com.valvoria.envoy.crypto.cdu;

import java.nio.ByteBuffer;

public class CduCrypto {

    private static final byte[] SCDUXORTBL = {0x16, 0x32, 0x56, 0x24, 0x64, 0x48, 0x40, 0x08, 0x15, 0x31, 0x55, 0x23, 0x63, 0x47, 0x39, 0x07, 0x14, 0x30, 0x54, 0x22, 0x62, 0x46, 0x38, 0x06, 0x13, 0x29, 0x53, 0x21, 0x61, 0x45, 0x37, 0x05,
                                           0x12, 0x28, 0x52, 0x20, 0x60, 0x44, 0x36, 0x04, 0x11, 0x27, 0x51, 0x19, 0x59, 0x43, 0x35, 0x03, 0x10, 0x26, 0x50, 0x18, 0x58, 0x42, 0x34, 0x02, 0x09, 0x25, 0x49, 0x17, 0x57, 0x41, 0x33, 0x01};

    private static final byte[] HCDUXORTBL = {0x08, 0x40, 0x16, 0x48, 0x24, 0x56, 0x32, 0x64, 0x07, 0x39, 0x15, 0x47, 0x23, 0x55, 0x31, 0x63, 0x06, 0x38, 0x14, 0x46, 0x22, 0x54, 0x30, 0x62, 0x05, 0x37, 0x13, 0x45, 0x21, 0x53, 0x29, 0x61,
                                           0x04, 0x36, 0x12, 0x44, 0x20, 0x52, 0x28, 0x60, 0x03, 0x35, 0x11, 0x43, 0x19, 0x51, 0x27, 0x59, 0x02, 0x34, 0x10, 0x42, 0x18, 0x50, 0x26, 0x58, 0x01, 0x33, 0x09, 0x41, 0x17, 0x49, 0x25, 0x57};

    /**
     * Needs at least four bytes; the last input byte is not read but replaced by 0x03. Table index
     * starts at the random byte's unsigned value mod 64 and wraps, e.g. random 62 uses entries 62,
     * 63, 0 for bytes 3, 4, 5.
     */
    public static byte[] encrypt(byte[] incoming, byte random, String deviceType) {

        ByteBuffer buffer = ByteBuffer.allocate(incoming.length + 1);

        buffer.put(incoming[0]);
        buffer.put(add(new byte[]{incoming[1], incoming[2]}));
        buffer.put(random);

        for (int x = 3; x < incoming.length - 1; x++) {
            // "SCDU" selects the first table; any other type, null included, selects the second.
            if ("SCDU".equals(deviceType)) {
                buffer.put((byte)(incoming[x] ^ SCDUXORTBL[((random & 0xFF) + x - 3) % 64]));
            } else {
                buffer.put((byte)(incoming[x] ^ HCDUXORTBL[((random & 0xFF) + x - 3) % 64]));
            }
        }

        buffer.put((byte) 0x03);

        return buffer.array();
    }

    private static byte[] add(byte[] bytes) { // Steps the first byte up by one; on wrap-around the second byte is incremented instead.

        byte[] newByteArray = new byte[2];

        // On wrap the result's first byte is 0 by array default, e.g. {0xFF, 0x01} becomes {0x00,
        // 0x02}; the write to bytes[0] touches only the temporary input array.
        if (bytes[0] == (byte) 0xFF) {
            bytes[0] = 0x00;
            newByteArray[1] = (byte) (bytes[1] + 0x01);
        } else {
            newByteArray[0] = (byte) (bytes[0] + 0x01);
            newByteArray[1] = bytes[1];
        }

        return newByteArray;
    }

    public static byte[] decrypt(byte[] incoming, String deviceType) {

        // Needs at least five bytes; output is one byte shorter because index 3 serves as the
        // offset and is not copied.
        ByteBuffer buffer = ByteBuffer.allocate(incoming.length - 1);

        buffer.put(incoming[0]);
        buffer.put(subtract(new byte[]{incoming[1], incoming[2]}));

        for (int x = 4; x < incoming.length - 1; x++) {
            if ("SCDU".equals(deviceType)) {
                buffer.put((byte)(incoming[x] ^ SCDUXORTBL[((incoming[3] & 0xFF) + (x - 4)) % 64]));
            } else {
                buffer.put((byte) (incoming[x] ^ HCDUXORTBL[((incoming[3] & 0xFF) + (x - 4)) % 64]));
            }

        }

        buffer.put((byte) 0x03);

        return buffer.array();
    }

    private static byte[] subtract(byte[] bytes) { // Steps the first byte down by one, borrowing from the second byte when the first is zero.

        byte[] newByteArray = new byte[2];

        // For example, {0x00, 0x02} becomes {0xFF, 0x01}, the reverse of add.
        if (bytes[0] == (byte) 0x00 && bytes[1] > 0x00) {
            newByteArray[0] = (byte) 0xFF;
            newByteArray[1] = (byte) (bytes[1] - 0x01);
        } else {
            newByteArray[0] = (byte) (bytes[0] - 0x01);
            newByteArray[1] = bytes[1];
        }

        return newByteArray;
    }
}
