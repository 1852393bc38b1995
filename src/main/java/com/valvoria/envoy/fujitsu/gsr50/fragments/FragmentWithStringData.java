package com.valvoria.envoy.fujitsu.gsr50.fragments;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Defines the framework for fragments with string data.
 *
 * @see APIObject
 */
@SuppressWarnings({"WeakerAccess", "unused"})
abstract class FragmentWithStringData extends APIObject implements Serializable {

    private static final Charset ASCII_CHARSET = Charset.forName("ASCII");


    /**
     * Serializes the specified text into ASCII characters with the specified length.
     *
     * @param text   The specified text.
     * @param offset The offset into the text's ASCII bytes.
     * @param length The length.
     * @return The serialized bytes.
     */
    static byte[] serializeAsciiText(String text, int offset, int length) {
        // The buffer holds exactly length bytes. A text shorter than offset plus length throws
        // instead of padding.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Characters outside ASCII are replaced by the charset's replacement byte, so the output
        // can differ from the input text.
        buffer.put(text.getBytes(ASCII_CHARSET), offset, length);

        byte[] serialized = buffer.array();
        buffer.clear();

        return serialized;
    }


    /**
     * Objectifies the specified serialized text from ASCII characters with the specified length.
     *
     * @param serialized The specified serialized text.
     * @param offset     The offset.
     * @param length     The length.
     * @return The objectified text.
     */
    static String objectifyAsciiText(byte[] serialized, int offset, int length) {
        // Bytes above 0x7F decode to the replacement character, not a Latin letter.
        return new String(serialized, offset, length, ASCII_CHARSET);
    }
}
