/*
 * Generates a fresh Diffie-Hellman key pair of a requested size with the default JCE provider. It
 * keeps four numbers: the private value x, the public value y, the prime modulus p and the
 * generator g. The constructor does all the work, and the getters only return the stored values,
 * which stay fixed for the life of the object.
 */
package com.valvoria.envoy.crypto.Utilities;

import java.math.BigInteger;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

public class ModulusGeneratorPair {

    private static final String ALGORITHM = "DiffieHellman";
    private static final String NO_SUCH_ALGORITHM = "No such algorithm: ";
    private static final String INVALID_PARAMETER = "Invalid parameter";

    private BigInteger x; // Private value of the Diffie-Hellman key pair.
    private BigInteger y; // Public value of the Diffie-Hellman key pair.
    private BigInteger p; // Prime modulus.
    private BigInteger g; // Base generator.


    /**
     * Generates a Diffie-Hellman key pair of the given size and keeps its values.
     * @param bits the key size in bits.
     */
    public ModulusGeneratorPair(int bits) {

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
            // An unsupported size makes initialize throw InvalidParameterException, which is
            // rethrown below as IllegalArgumentException with the provider's message appended.
            keyPairGenerator.initialize(bits);
            KeyPair keyPair = keyPairGenerator.genKeyPair();

            DHPrivateKey dhPriKey = (DHPrivateKey) keyPair.getPrivate();
            DHPublicKey dhPubKey = (DHPublicKey) keyPair.getPublic();

            this.x = dhPriKey.getX();
            this.y = dhPubKey.getY();

            // p and g are read from the public key's parameters, which the private key of the same
            // pair shares.
            DHParameterSpec dhParamSpec = dhPubKey.getParams();

            this.p = dhParamSpec.getP();
            this.g = dhParamSpec.getG();

        } catch (NoSuchAlgorithmException ens) {
            throw new IllegalArgumentException(NO_SUCH_ALGORITHM + ALGORITHM + ens.getMessage());
        } catch (InvalidParameterException eip) {
            throw new IllegalArgumentException(INVALID_PARAMETER + eip.getMessage());
        }
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    public BigInteger getP() {
        return p;
    }

    public BigInteger getG() {
        return g;
    }
}
