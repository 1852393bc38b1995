package com.valvoria.envoy.crypto;

public interface Cryptographic {

    /**
     * Encrypts the data.
     * @param data the data to encrypt.
     * @return the encrypted data.
     * @throws IllegalArgumentException thrown if the data is not in a format suitable for encrypting.
     */
    byte[] encrypt(byte[] data) throws IllegalArgumentException;

    /**
     * Decrypts the data.
     * @param data the data to decrypt.
     * @return the decrypted data.
     * @throws IllegalArgumentException thrown if the data is not in a format suitable for decrypting.
     */
    byte[] decrypt(byte[] data) throws IllegalArgumentException;
}
