package com.valvoria.envoy.cdu.crypto;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.cdu.CduChecksum;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.crypto.cdu.CduCrypto;

import java.security.SecureRandom;

public class CryptoHandler {

    /**
     * Encrypts a CDU command [checksum byte not included]
     * through the crypto API and appends the checksum of the result.
     *
     * @return          the encrypted command followed by its checksum byte
     */
    public static Bytestring encrypt (Bytestring incoming, DeviceType deviceType) {
        SecureRandom secureRandom = new SecureRandom();
        // nextInt(0x3F) yields 0 to 62, so the random byte handed to the crypto API never exceeds
        // 0x3E; a fresh value is drawn per command.
        byte random = (byte)secureRandom.nextInt(0x3F);

        Bytestring encrypted = new Bytestring(CduCrypto.encrypt(incoming.toBinaryStr(), random, deviceType.name()));

        // The checksum covers the encrypted bytes, not the plain command, so it must be computed
        // after encryption.
        byte checksum = CduChecksum.calculateChecksum(encrypted);
        encrypted.appendB(checksum);

        return encrypted;
    }

    /**
     * Decrypts a CDU reply [with checksum byte included]
     * through the crypto API and appends the checksum of the result.
     *
     * @param incoming  the encrypted reply
     *
     * @return          the decrypted reply followed by its checksum byte
     */
    public static Bytestring decrypt (Bytestring incoming, DeviceType deviceType) {
        // hint : the checksum is excluded before decrypting
        Bytestring decrypted = new Bytestring(CduCrypto.decrypt(incoming.getSubstring(0, incoming.getLength() - 2), deviceType.name()));

        // The checksum is recomputed over the decrypted bytes, so callers get the same
        // trailing-checksum layout as an unencrypted reply.
        byte checksum = CduChecksum.calculateChecksum(decrypted);
        decrypted.appendB(checksum);

        return decrypted;
    }
}
