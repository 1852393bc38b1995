/*
 * Builds a DESede key from 8-byte parts in one of two constructors, then encrypts and decrypts
 * byte arrays in ECB mode through the BC provider. Each constructor checks the parts, lays them
 * out in a temporary buffer, stores a SecretKeySpec in keySpec and zeroes the buffer. encrypt and
 * decrypt each get a fresh Cipher from getCipher and turn checked JCE exceptions into
 * IllegalArgumentException or IllegalStateException. Encryption pads with zeros to the 8-byte
 * block, while decryption returns every block with that padding still in place.
 */
package com.valvoria.envoy.crypto;

import com.valvoria.envoy.crypto.enumtypes.KeyLength;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede) encryption built from 8-byte key parts, using the BC provider.
 */
public class TDESEncryption extends BCEncryption implements Cryptographic {

    /**
     * The DES part size (8) and the two key sizes built from it (16 and 24 bytes); ZERO serves as
     * both array offset and fill value.
     */
    public static final int ZERO = 0;
    public static final int EIGHT = 8;
    public static final int SIXTEEN = 16;
    public static final int TWENTY_FOUR = 24;
    private static final String PROVIDER = "BC";
    private static final String TRANSFORMATION = "DESede/ECB/ZeroBytePadding";
    // Decryption strips no padding: zero padding cannot be told apart from data ending in zero bytes.
    private static final String DECRYPT_TRANSFORMATION = "DESede/ECB/NoPadding";
    private static final String NO_SUCH_PADDING = "No such padding scheme";
    private static final String NO_SUCH_ALGORITHM = "No such algorithm";
    private static final String NO_SUCH_PROVIDER = "No such provider";
    private static final String ENCRYPTION_ALGORITHM = "DESede";
    private static final String INVALID_KEY = "The DES key is invalid.";
    private static final String BAD_KEY = "Key is null or wrong size: ";
    private static final String KEYS_EQUAL = "Keys cannot be equal.";
    private static final String NO_DATA_TO_ENCRYPT = "No data to encrypt.";
    private static final String NO_DATA_TO_DECRYPT = "No data to decrypt.";
    private static final String NO_SECRET_KEY = "A secret key was expected to be available; one was not.";
    private static final String BAD_PADDING = "The data is not padded properly.";
    private static final String BAD_BLOCK_SIZE = "The block size is incorrect.";
    /**
     * Set only by the constructors; encrypt and decrypt throw IllegalStateException while it is
     * null.
     */
    private SecretKey keySpec;
    private SecretKeyFactory secretKeyFactory;

    /**
     * ONE_TWENTY_EIGHT lays out key1 then key2 (16 bytes); ONE_NINETY_TWO lays out key1, key2,
     * key1 (24 bytes), so the third DES stage reuses key1.
     */
    public TDESEncryption(byte[] key1, byte[] key2, KeyLength keyLength) throws IllegalArgumentException {

        if (key1 == null || key2 == null) {
            throw new IllegalArgumentException(BAD_KEY);
        }


        if (key1.length != EIGHT || key2.length != EIGHT) {
            throw new IllegalArgumentException(BAD_KEY + key1.length);
        }

        // Any other keyLength, null included, leaves this array empty, and SecretKeySpec rejects
        // an empty key with IllegalArgumentException.
        byte[] edeKey = new byte[ZERO];

        if (KeyLength.ONE_TWENTY_EIGHT.equals(keyLength)) {
            edeKey = new byte[SIXTEEN];
            System.arraycopy(key1, ZERO, edeKey, ZERO, EIGHT);
            System.arraycopy(key2, ZERO, edeKey, EIGHT, EIGHT);
        } else if (KeyLength.ONE_NINETY_TWO.equals(keyLength)) {
            edeKey = new byte[TWENTY_FOUR];
            System.arraycopy(key1, ZERO, edeKey, ZERO, EIGHT);
            System.arraycopy(key2, ZERO, edeKey, EIGHT, EIGHT);
            System.arraycopy(key1, ZERO, edeKey, SIXTEEN, EIGHT);
        }

        setSecretKeyFactory();

        // SecretKeySpec keeps its own copy of the bytes, so zeroing edeKey below leaves keySpec
        // usable.
        setSecretKey(getSecretKeyFactory(), edeKey);

        Arrays.fill(edeKey, (byte) ZERO); // Protect the key from discovery in memory.
    }

    public TDESEncryption(byte[] key1, byte[] key2, byte[] key3) throws IllegalArgumentException {

        // This check runs before the null check, and Arrays.equals treats two nulls as equal, so
        // two null parts fail with KEYS_EQUAL rather than BAD_KEY.
        if (Arrays.equals(key1, key2) || Arrays.equals(key1, key3) || Arrays.equals(key2, key3)) {
            throw new IllegalArgumentException(KEYS_EQUAL);
        }

        if (key1 == null || key2 == null || key3 == null) {
            throw new IllegalArgumentException(BAD_KEY);
        }

        if (key1.length != EIGHT || key2.length != EIGHT || key3.length != EIGHT) {
            throw new IllegalArgumentException(BAD_KEY + key1.length);
        }

        byte[] edeKey = new byte[TWENTY_FOUR];

        System.arraycopy(key1, ZERO, edeKey, ZERO, EIGHT);
        System.arraycopy(key2, ZERO, edeKey, EIGHT, EIGHT);
        System.arraycopy(key3, ZERO, edeKey, SIXTEEN, EIGHT);

        setSecretKeyFactory();

        setSecretKey(getSecretKeyFactory(), edeKey);

        Arrays.fill(edeKey, (byte) ZERO); // Protect the key from discovery in memory.
    }

    /**
     * Turns checked lookup failures into IllegalStateException, so callers need not declare them;
     * a new Cipher per call means no mode or state carries over between calls.
     */
    private Cipher getCipher(String transformation) {

        Cipher cipher;

        try {
            cipher = Cipher.getInstance(transformation, PROVIDER);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(NO_SUCH_ALGORITHM);
        } catch (NoSuchPaddingException e) {
            throw new IllegalStateException(NO_SUCH_PADDING);
        } catch (NoSuchProviderException e) {
            throw new IllegalStateException(NO_SUCH_PROVIDER);
        }

        return cipher;
    }

    @Override
    public byte[] encrypt(byte[] data) throws IllegalArgumentException {
        
        if (data == null || data.length == ZERO) {
            throw new IllegalArgumentException(NO_DATA_TO_ENCRYPT);
        }

        if (getKeySpec() == null) {
            throw new IllegalStateException(NO_SECRET_KEY);
        }

        byte[] encrypted;

        try {
            Cipher cipher = getCipher(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            // ZeroBytePadding fills the last block with zero bytes, e.g. 13 bytes of input give 16
            // bytes of ciphertext.
            encrypted = cipher.doFinal(data);
        } catch (InvalidKeyException e) {
            throw new IllegalStateException(INVALID_KEY);
        } catch (BadPaddingException e) {
            throw new IllegalArgumentException(BAD_PADDING);
        } catch (IllegalBlockSizeException e) {
            throw new IllegalArgumentException(BAD_BLOCK_SIZE);
        }

        return encrypted;
    }

    @Override
    public byte[] decrypt(byte[] data) throws IllegalArgumentException {

        if (data == null || data.length == ZERO) {
            throw new IllegalArgumentException(NO_DATA_TO_DECRYPT);
        }

        if (getKeySpec() == null) {
            throw new IllegalStateException(NO_SECRET_KEY);
        }

        byte[] decrypted;

        try {
            // NoPadding returns exactly as many bytes as it is given, so the 16 bytes from that
            // example decrypt to 16, and the caller must trim the zero fill. Input that is not a
            // multiple of 8 bytes raises IllegalBlockSizeException, reported as BAD_BLOCK_SIZE.
            Cipher cipher = getCipher(DECRYPT_TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            decrypted = cipher.doFinal(data);

        } catch (InvalidKeyException e) {
            throw new IllegalStateException(INVALID_KEY);
        } catch (BadPaddingException e) {
            throw new IllegalArgumentException(BAD_PADDING);
        } catch (IllegalBlockSizeException e) {
            throw new IllegalArgumentException(BAD_BLOCK_SIZE);
        }

        return decrypted;
    }

    /**
     * Uses the default providers rather than BC; a failure aborts construction with
     * IllegalStateException.
     */
    private void setSecretKeyFactory() {
        try {
            secretKeyFactory = SecretKeyFactory.getInstance(ENCRYPTION_ALGORITHM);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(NO_SUCH_ALGORITHM);
        }
    }

    private SecretKeyFactory getSecretKeyFactory() {
        return secretKeyFactory;
    }

    /**
     * Assigns keySpec only when the factory is non-null; the raw bytes go straight into a DESede
     * SecretKeySpec.
     */
    private void setSecretKey(SecretKeyFactory secretKeyFactory, byte[] edeKey) {
        if (secretKeyFactory != null) {
            keySpec = new SecretKeySpec(edeKey, ENCRYPTION_ALGORITHM);
        }
    }

    private SecretKey getKeySpec() {
        return keySpec;
    }
}
