package com.valvoria.envoy.crypto.enumtypes;

/**
 * Key lengths in bits for triple DES: 128 (keying option 2, K1 K2 K1 from two keys) and 192.
 */
public enum KeyLength {
    ONE_TWENTY_EIGHT,
    ONE_NINETY_TWO
}
