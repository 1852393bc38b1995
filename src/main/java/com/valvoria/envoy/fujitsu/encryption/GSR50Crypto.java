package com.valvoria.envoy.fujitsu.encryption;

import com.valvoria.envoy.crypto.TDESEncryption;
import com.valvoria.envoy.crypto.enumtypes.KeyLength;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * This class handles the encryption for Fujitsu RBA.
 *
 * @see com.valvoria.envoy.crypto.TDESEncryption
 */
public class GSR50Crypto {

    private static final int FRAME_LENGTH_SIZE = 2;
    private static final byte[] ENCRYPT_FLAG = {0x02};
    private static final byte[] RESERVE_BYTE = {0x00};
    private static final int BOUNDARY = 8;


    /**
     * Encrypt the plain text.
     *
     * @param key1    The first key.
     * @param key2    The second key.
     * @param command The plain text command.
     * @return The encrypted byte array of the padded command.
     */
    public static byte[] encryptCommand(byte[] key1, byte[] key2, byte[] command) {
        // Commands whose length is already a multiple of 8 are passed through unpadded; a 13-byte
        // command becomes 16 bytes before encryption.
        byte[] data = pad(command);
        return encryptOption2(key1, key2, data);
    }

    /**
     * Build the final command.
     *
     * @param encBytes The encrypted byte array.
     * @return The byte array with encrypt flag, reserve byte, frame length and encrypted bytes.
     */
    protected static byte[] buildFinalCommand(byte[] encBytes) {
        byte[] encBytesFrameLength = makeFrameLengthBytes(encBytes);
        // Header is 4 bytes ahead of the payload: flag at index 0, reserve byte at 1, two length
        // bytes at 2 and 3. The fixed copy offsets below assume each header piece keeps its
        // current size.
        byte[] toSendBytes = new byte[ENCRYPT_FLAG.length + RESERVE_BYTE.length + FRAME_LENGTH_SIZE + encBytes.length];
        System.arraycopy(ENCRYPT_FLAG, 0, toSendBytes, 0, ENCRYPT_FLAG.length);
        System.arraycopy(RESERVE_BYTE, 0, toSendBytes, 1, RESERVE_BYTE.length);
        System.arraycopy(encBytesFrameLength, 0, toSendBytes, 2, encBytesFrameLength.length);
        System.arraycopy(encBytes, 0, toSendBytes, 4, encBytes.length);
        return toSendBytes;
    }

    /**
     * Creates the frame length. The length of data bytes.
     *
     * @param bytes The command bytes.
     * @return The byte array containing the frame length value.
     */
    protected static byte[] makeFrameLengthBytes(byte[] bytes) {
        ByteBuffer bb = ByteBuffer.allocate(FRAME_LENGTH_SIZE);
        // The length is written big-endian as a signed short, so it holds only up to 32767; longer
        // payloads wrap silently. For 16 encrypted bytes the two bytes are 0x00 0x10.
        bb.putShort((short) bytes.length);
        return bb.array();
    }

    /**
     * Pad the plain text command with zero bytes up to a multiple of the block boundary.
     *
     * @param commandBytes The command bytes.
     * @return Padded byte array.
     */
    protected static byte[] pad(byte[] commandBytes) {
        // Zero-byte padding cannot be told apart from trailing zero bytes in the command itself,
        // so the receiver must know the real length some other way. An empty command gives 0 and
        // is returned empty.
        int val = commandBytes.length % BOUNDARY;
        if (val != 0) {
            byte[] padding = new byte[BOUNDARY - val];
            Arrays.fill(padding, (byte) 0x00);
            byte[] withPadding = new byte[commandBytes.length + padding.length];

            System.arraycopy(commandBytes, 0, withPadding, 0, commandBytes.length);
            System.arraycopy(padding, 0, withPadding, commandBytes.length, padding.length);
            return withPadding;
        } else {
            // This returns the caller's own array, not a copy.
            return commandBytes;
        }
    }

    /**
     * TDES encryption.
     *
     * @param key  The device key.
     * @param key2 The second device key.
     * @param data The data to encrypt.
     * @return The encrypted byte array.
     */
    protected static byte[] encryptOption2(byte[] key, byte[] key2, byte[] data) {
        // Both encrypt and decrypt build the cipher with the same two keys and key length, so
        // changing one side means changing the other.
        TDESEncryption crypto = new TDESEncryption(key, key2, KeyLength.ONE_NINETY_TWO);
        return crypto.encrypt(data);
    }

    /**
     * TDES decryption.
     *
     * @param key  The device key.
     * @param key2 The second device key.
     * @param data Data to decrypt.
     * @return The decrypted bytes.
     */
    public static byte[] decryptOption2(byte[] key, byte[] key2, byte[] data) {
        TDESEncryption crypto = new TDESEncryption(key, key2, KeyLength.ONE_NINETY_TWO);
        return crypto.decrypt(data);
    }

}
