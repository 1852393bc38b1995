package com.valvoria.envoy.crypto;

import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Base of the ciphers that use the Bouncy Castle ("BC") provider; registers the provider once.
 */
public abstract class BCEncryption {

    static {
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }
}
