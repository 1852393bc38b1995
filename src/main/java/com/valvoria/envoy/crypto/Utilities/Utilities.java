package com.valvoria.envoy.crypto.Utilities;

import java.math.BigInteger;
import java.security.SecureRandom;

public class Utilities {

    public static String convertBytesToString(byte[] bytes) {
        String retStr = "";

        for (final byte b : bytes) {
            retStr = retStr + " " + String.format("%02X", b);
        }

        return retStr.trim();
    }

    public static BigInteger generatePrime(int bits) {

        return BigInteger.probablePrime(bits, new SecureRandom());
    }

    /**
     * Generate a random value of length "bits".
     * @param bits - an integer value that is a multiple of 8
     * @return - the non-negative random value wrapped in a BigInteger.
     */

    public static BigInteger generateRandom(int bits) {

        int bytes = bits / 8;

        SecureRandom random = new SecureRandom();

        byte[] byteArray = new byte[bytes];

        random.nextBytes(byteArray);

        BigInteger big = new BigInteger(byteArray);

        if (big.signum() == -1) {
            return big.negate(); // We want a positive random value.
        }

        return big;
    }
}
