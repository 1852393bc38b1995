/*
 * Shared base for device-information writes: it fixes DH1 at 0x0E and DH3 at 41, which equals the
 * 41-byte data region of the serial-number and user-data requests, and it packs text into
 * fixed-width fields for them.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import java.util.Arrays;

abstract class WriteDeviceInformationRequest extends EnhancedRequestFrame {
    @Override public byte getDH1() {
        return 0x0E;
    }

    @Override public short getDH3() {
        return 41;
    }

    /**
     * Returns exactly maximumLength bytes: the text in the platform default charset, cut at
     * maximumLength bytes rather than characters, then zero-padded. Null or empty text gives all
     * zeros, and a length of 0 gives an empty array.
     */
    static byte[] serializeText(final String text, final int maximumLength) throws IllegalArgumentException {
        if (maximumLength < 0x00)
            throw new IllegalArgumentException("Cannot serialize text to a negative maximum length.");

        final byte[] serialized = new byte[maximumLength];
        Arrays.fill(serialized, (byte)0x00);

        if (text != null && 0x00 < text.length()) {
            final byte[] textBytes = text.getBytes();
            System.arraycopy(textBytes, 0x00, serialized, 0x00, Math.min(maximumLength, textBytes.length));
            Arrays.fill(textBytes, (byte)0x00);
        }

        return serialized;
    }
}
