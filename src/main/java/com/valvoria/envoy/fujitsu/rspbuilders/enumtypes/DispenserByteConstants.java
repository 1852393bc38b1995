/*
 * Fixed byte offsets into dispenser replies. Each END constant is its START plus 15 (90 to 105,
 * and 0xBF to 0xCE), and OFFSET_SENSOR_LEVELS_START equals DISP1_COUNTS_ADDR, both 0x5A.
 */
package com.valvoria.envoy.fujitsu.rspbuilders.enumtypes;

public enum DispenserByteConstants {
    OFFSET_SENSOR_LEVELS_START(90),
    OFFSET_SENSOR_LEVELS_END (OFFSET_SENSOR_LEVELS_START.offset+15),

    DISP1_COUNTS_ADDR (0x5A),
    REJ1_COUNTS_ADDR (0x62),

    DISP2_COUNTS_ADDR (0xCF),
    REJ2_COUNTS_ADDR (0xD7),
    SENSOR_LEVEL_START (0xBF),
    SENSOR_LEVEL_END (SENSOR_LEVEL_START.offset+15)
    ;

    private final int offset;
    DispenserByteConstants(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
