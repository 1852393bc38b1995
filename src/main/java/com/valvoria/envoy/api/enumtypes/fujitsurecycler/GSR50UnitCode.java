package com.valvoria.envoy.api.enumtypes.fujitsurecycler;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

/**
 * This enum maps the money unit values of the GSR50 API to their byte codes.
 * The numeric part of each constant name is the unit value.
 */
public enum GSR50UnitCode {
    u0((byte) 0x00),
    u1((byte) 0x01),
    u2((byte) 0x02),
    u5((byte) 0x03),
    u10((byte) 0x04),
    u20((byte) 0x05),
    u50((byte) 0x06),
    u100((byte) 0x07),
    u200((byte) 0x08),
    u500((byte) 0x09),
    u1000((byte) 0x0A),
    u2000((byte) 0x0B),
    u5000((byte) 0x0C),
    u10000((byte) 0x0D),
    u20000((byte) 0x0E),
    u50000((byte) 0x0F),
    u100000((byte) 0x10),
    u200000((byte) 0x11),
    u500000((byte) 0x12),
    u1000000((byte) 0x13),
    u2000000((byte) 0x14),
    u5000000((byte) 0x15),
    u10000000((byte) 0x16),
    u20000000((byte) 0x17),
    u50000000((byte) 0x18),
    u100000000((byte) 0x19),

    /**
     * Byte codes do not follow value order. u3 is 0x1E, placed after u100000000 at 0x19, and 0x1A
     * to 0x1D are unassigned.
     */
    u3((byte) 0x1E),

    u25((byte) 0x1F),
    u250((byte) 0x20),
    u2500((byte) 0x21),
    u25000((byte) 0x22),
    u250000((byte) 0x23),
    u2500000((byte) 0x24),
    u25000000((byte) 0x25),
    u300000((byte) 0x26),
    ;

    private final byte unit;

    /**
     * Constructor for the enum.
     *
     * @param unit A byte value representing the enum value.
     */
    GSR50UnitCode(byte unit) {
        this.unit = unit;
    }

    /**
     * @return The byte value that this enum value represents in the API.
     */
    public byte get() {
        return this.unit;
    }
    
    /**
     * @return The long value associated to the enum value.
     */
    public long toLong() {
       // Parses the name after the leading 'u', so u2500 gives 2500. Digits starting with 0, other
       // than u0, would be read as octal by Long.decode.
       return Long.decode(String.format("%s", this.name()
               .substring(1, this.name().length())));
    }

    /**
     * Initialize this enum from a long value.
     *
     * @param code A long value representing the enum value.
     * @return this enum initialized from the given long value.
     */
    public static GSR50UnitCode fromLong(long code) {
        // Parses every name on each call. Unknown values such as 4 throw BADPARAMETER rather than
        // returning null.
        for(GSR50UnitCode f : GSR50UnitCode.values()) {
            long intUnitCode = f.toLong();
            if (code == intUnitCode) {
                return f;
            }
        }
        throw new APICommandException(EnvoyError.BADPARAMETER, 
                "Requested unknown GSR50UnitCode enum value.");
    }
}
