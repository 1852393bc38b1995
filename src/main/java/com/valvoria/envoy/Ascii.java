package com.valvoria.envoy;

/**
 * The ASCII control characters, used to frame and acknowledge messages on device links.
 */
public enum Ascii {
    NUL(0x00),
    SOH(0x01),
    STX(0x02),
    ETX(0x03),
    EOT(0x04),
    ENQ(0x05),
    ACK(0x06),
    BEL(0x07),
    BS(0x08),
    HT(0x09),
    LF(0x0A),
    VT(0x0B),
    FF(0x0C),
    CR(0x0D),
    SO(0x0E),
    SI(0x0F),
    DLE(0x10),
    DC1(0x11),
    DC2(0x12),
    DC3(0x13),
    DC4(0x14),
    NAK(0x15),
    SYN(0x16),
    ETB(0x17),
    CAN(0x18),
    EM(0x19),
    SUB(0x1A),
    ESC(0x1B),
    FS(0x1C),
    GS(0x1D),
    RS(0x1E),
    US(0x1F),
    DEL(0x7F);

    private final byte value;

    Ascii(int value) {
        this.value = (byte) value;
    }

    public byte getByte() {
        return value;
    }

    /**
     * Returns the control character with the given byte value, or null for a printable character.
     */
    public static Ascii fromValue(byte value) {
        for (Ascii ascii : values()) {
            if (ascii.value == value) {
                return ascii;
            }
        }
        return null;
    }
}
