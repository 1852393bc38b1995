package com.valvoria.envoy.fujitsu.gsr50.fragments;

import java.io.Serializable;

/**
 * Represents the program structure of the G-SR50.  If the value of <code>bvSubProgram</code> is not
 * zero, then each expanded field may be treated by the user as desired.
 */
public class ProgramStructure extends FragmentWithStringData implements Serializable {

    /**
     * The structure occupies bytes 248 to 255 of the response, so a response must hold at least
     * 256 bytes.
     */
    private final static int OFFSET = 248;
    private final static int LENGTH = 8;

    private final String bvType;
    private final String subProgram;
    private final String bruReserve;
    private final String bvSubProgram;
    private final String bvExpandedOne;
    private final String bvExpandedTwo;

    /**
     * ProgramStructure Constructor
     *
     * @param responseBytes The response byes from PSE.
     * @throws IllegalArgumentException If the bytes are null, or insufficent, an exception will be
     * throw.
     */
    public ProgramStructure(final byte[] responseBytes) throws IllegalArgumentException {

        if (null == responseBytes) {

            throw new IllegalArgumentException("Response bytes are required.");
        }

        // Only the first seven bytes of the eight-byte window are read, but the whole window is
        // required, so a 255-byte response is rejected.
        if (responseBytes.length < (OFFSET + LENGTH)) {

            throw new IllegalArgumentException("Response bytes are insufficient.");
        }

        // Two-character type at offsets 248 and 249; each later field is one character at the next
        // offset, up to 254.
        this.bvType = objectifyAsciiText(responseBytes, OFFSET, 2);

        this.subProgram = objectifyAsciiText(responseBytes, OFFSET + 2, 1);

        this.bruReserve = objectifyAsciiText(responseBytes, OFFSET + 3, 1);

        // When this field is non-zero, the two expanded fields that follow are left for the caller
        // to interpret.
        this.bvSubProgram =
                objectifyAsciiText(responseBytes, OFFSET + 4, 1);

        this.bvExpandedOne =
                objectifyAsciiText(responseBytes, OFFSET + 5, 1);

        this.bvExpandedTwo =
                objectifyAsciiText(responseBytes, OFFSET + 6, 1);
    }

    public String getBvType() {
        return this.bvType;
    }

    /**
     * Gets the sub program.
     * <p/>
     * <ul>
     * <li>0x20  -- Normal note unit</li>
     * <li>0x56# -- Signature function enabled</li>
     * <li>0x30# -- Remote two way corresponding (0x30 as to 0x5A is signature, 0x30 when except
     * there)</li>
     * <li>0x40# -- Remote two way corresponding (0x40 as to 0x5A is signature, 0x40 when except
     * there)</li>
     * <li>0x50# -- Payment Function</li>
     * <li>0x60# -- Remote two way (signature function enabled)</li>
     * <li>0x70# -- Remote two way (0x50 signature function, 0x70 when except. no)</li>
     * <li>0x80# -- Remote two way 0x50 Payment Function, 0x80 when except. there)</li>
     * <li>0x01# -- Secondary apparatus connection (only with the BV)</li>
     * </ul>
     *
     * @return The sub program.
     */

    public String getSubProgram() {
        return this.subProgram;
    }

    public String getBruReserve() {
        return this.bruReserve;
    }

    /**
     * Gets the sub-program.
     * <p/>
     * <ul>
     * <li>0x30 -- Scissors function is enabled.</li>
     * <li>0x40 -- A normal note unit.</li>
     * </ul>
     *
     * @return The sub-program.
     */
    public String getBvSubProgram() {
        return this.bvSubProgram;
    }

    /**
     * The second most significant digit is only used with series 5A, and become inappropriate for
     * counterfeit detection functions. In the following equation 1, the group shows that a
     * malfunction occurred when the value is <= number. 0x40# -- Error is not shown. 0x80# --
     * Error is shown.
     *
     * @return Returns the expanded one. 0x10# -- High counterfeit detection function # -- Number
     * of blocks
     */
    public String getBvExpandedOne() {
        return this.bvExpandedOne;
    }

    /**
     * Returns the expanded two.  Series 50 and after, compatible with 'available/unavailable' of
     * the custom counterfeit detection function.
     *
     * @return "#0x21 -- Unavailable" - The index "-2" sample note differential is included in the
     * judgment condition. "#0x41 -- Unavailable" - Shift Detection is not available "#0x01 --
     * Available" - More sample tests are available.
     */
    public String getBvExpandedTwo() {
        return this.bvExpandedTwo;
    }
}
