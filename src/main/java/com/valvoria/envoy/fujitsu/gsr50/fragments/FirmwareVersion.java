package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * Defines the framework for firmware versions.
 *
 * @see APIObject
 */
public abstract class FirmwareVersion extends APIObject implements Serializable {

    public static final String MAIN = "Main";

    /**
     * Each version entry takes 20 bytes. This class reads only the first 10; subclasses handle the
     * rest.
     */
    private static final int LENGTH = 20;

    private String name;
    private String date;
    private String version;


    FirmwareVersion(String name, byte[] responseBytes, int offset) throws IllegalArgumentException {
        if (name == null || name.length() == 0) {
            throw new IllegalArgumentException("The name is required.");
        }

        if (responseBytes == null) {
            throw new IllegalArgumentException("The response bytes are required.");
        }

        if (offset < 0) {
            throw new IllegalArgumentException("The offset cannot be negative.");
        }

        // Checks that the whole 20-byte entry fits, which also covers anything the subclass reads
        // within those bytes.
        if (responseBytes.length < offset + LENGTH) {
            throw new IllegalArgumentException("The response bytes are insufficient.");
        }

        this.name = name;

        // The date is the first 6 ASCII bytes and the version the next 4. Text is kept as-is,
        // including any padding bytes.
        date = extractAsciiText(responseBytes, offset, 6);
        version = extractAsciiText(responseBytes, offset + 6, 4);

        // This abstract method is called from inside the constructor, before the subclass's own
        // field initializers run. Anything those initializers set may overwrite what is assigned
        // here.
        extractAdditionalFields(responseBytes, offset);
    }


    /**
     * Extracts additional fields from the specified response bytes starting at the specified offset.
     *
     * @param responseBytes The response bytes.
     * @param offset        The offset.
     */
    protected abstract void extractAdditionalFields(byte[] responseBytes, int offset);


    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName() {
        return name;
    }


    /**
     * Gets the date.
     *
     * @return The date.
     */
    public String getDate() {
        return date;
    }


    /**
     * Gets the version.
     *
     * @return The version.
     */
    public String getVersion() {
        return version;
    }


    static String extractAsciiText(byte[] array, int offset, int length) {
        return new String(array, offset, length, Charset.forName("ASCII"));
    }
}
