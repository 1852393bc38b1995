/*
 * Two eight-byte keys, one per logical device, held as constants; get() hands back the stored
 * array itself, not a copy, so every caller shares that one instance.
 */
package com.valvoria.envoy.fujitsu.enums;

/**
 * The two logic devices key enumeration for Fujitsu.
 *
 */
public enum FujitsuRecyclerKeys {
    KEY1 (new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00}),
    KEY2 (new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00});

    private final byte[] constant;

    FujitsuRecyclerKeys(byte[] constant) {
        this.constant = constant;
    }

    public byte[] get() {
        return constant;
    }
}
