package com.valvoria.envoy.crypto.enumtypes;

/**
 * Key lengths in bits for triple DES: 128 (keying option 2, K1 K2 K1 from two keys) and 192.
 */
public enum KeyLength {
    ONE_TWENTY_EIGHT(128),
    ONE_NINETY_TWO(192);

    private final int bits;

    KeyLength(int bits) {
        this.bits = bits;
    }

    public int getBits() {
        return bits;
    }
}
