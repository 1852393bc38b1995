package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import java.nio.ByteBuffer;

/**
 * Base class for the recycler commands; it adds the framing header in front of a serialized or
 * encrypted command body.
 */
abstract class FujitsuRecyclerCommand {

    /**
     * Bytes (one for now) for the reserve set.
     */
    private static final byte[] RESERVE_BYTE = new byte[]{0x00};

    /**
     * Number of bytes in the FRAME_LENGTH field.
     */
    private static final int FRAME_LENGTH_SIZE = 0x02;


    /**
     * Make the frame length bytes.
     *
     * @param bytes The bytes to figure out the length of
     * @return The byte array that represents the size of bytes
     */
    private static byte[] makeFrameLengthBytes(byte[] bytes){

        //make empty bytebuffer of the length
        final ByteBuffer bb = ByteBuffer.allocate(FRAME_LENGTH_SIZE);

        //put in the size of it as a short
        bb.putShort((short) bytes.length);

        //get those bytes out
        return bb.array();
    }




    /**
     * The layout is encryption flag at 0, reserve at 1, length at 2 and 3, then the body from 4.
     * Because the offsets are fixed, the encryption array must hold exactly one byte. For example,
     * a 10-byte body gives a 14-byte frame.
     */
    protected static byte[] buildFinalCommand(byte[] commandBytes, byte[] encryption) {

        //make the Frame Length bytes
        byte[] encryptedFrameLength = makeFrameLengthBytes(commandBytes);

        //get the total length of all the bytes to send
        byte[] toSendBytes = new byte[encryption.length + RESERVE_BYTE.length + FRAME_LENGTH_SIZE + commandBytes.length];

        //copy in the encryption bits
        System.arraycopy(encryption, 0, toSendBytes, 0, encryption.length);

        //copy in the reserve bytes
        System.arraycopy(RESERVE_BYTE, 0, toSendBytes, 1, RESERVE_BYTE.length);

        //copy in the frame length bytes
        System.arraycopy(encryptedFrameLength, 0, toSendBytes, 2, encryptedFrameLength.length);

        //copy in the command byte
        System.arraycopy(commandBytes, 0, toSendBytes, 4, commandBytes.length);

        return toSendBytes;
    }

}
