/*
 * Parses a dispense-by-position reply into the common status fields, the sensor levels, and
 * dispense and reject counts for pockets 1 to 8. build() slices the sensor bytes by
 * DispenserByteConstants offsets and records the parsed levels on the shared device state. It then
 * reads four blocks of words: dispense and reject counts for pockets 1–4, then dispense and reject
 * counts for pockets 5–8. Each word is passed through convertISOtoDecimal before it is stored.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.fujitsu.rspbuilders.enumtypes.DispenserByteConstants;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Builds the dispense media command response bytestring into a
 * FujitsuDispByPosRsp instance.
 */
public class DispenseMediaRspBuilder extends RspBuilder<FujitsuDispByPosRsp> {

    /**
     * Creates the dispense media response.
     *
     * @return  FujitsuDispByPosRsp instance.
     */
    @Override
    public FujitsuDispByPosRsp build() {
        byte[] bStr = this.getBytestring().toBinaryStr();
        final FujitsuCommonRsp fcr = new FujitsuCommonRsp(bStr,
                this.getDeviceType(), this.getDeviceState().getMediaMapping());

        // copyOfRange treats the end offset as exclusive, so the byte at SENSOR_LEVEL_END is not
        // part of the slice.
        byte[] rawSensorLevel = Arrays.copyOfRange(bStr,
            DispenserByteConstants.SENSOR_LEVEL_START.getOffset(),
            DispenserByteConstants.SENSOR_LEVEL_END.getOffset());

        final FujitsuSensorLevel sens = getSensorLevel(this.getDeviceType(),
            rawSensorLevel);
        // The device state is updated before any counts are read, so it already holds these levels
        // if a later word read fails.
        this.getDeviceState().setFujSensorLevel(sens);

        /*
         * This code section maps the relevant offsets for 8 pockets.
         */
        int addr;
        // Both maps are keyed by pocket number from 1 to 8 and hold the decoded counts.
        final HashMap<Integer, Integer> dispCount = new HashMap<>();
        final HashMap<Integer, Integer> rejCount = new HashMap<>();

        // pocket 1-4
        addr = DispenserByteConstants.DISP1_COUNTS_ADDR.getOffset();
        for (int pos = 1; pos < 5; ++pos) {
            dispCount.put(pos,
                convertISOtoDecimal(
                    (short) this.getBytestring().getWord(addr)));

            // Each count takes one two-byte word, so pocket n within a block sits at start +
            // 2*(n-1). For example, pocket 3 is read at DISP1_COUNTS_ADDR + 4.
            addr += 2;
        }

        addr = DispenserByteConstants.REJ1_COUNTS_ADDR.getOffset();
        for (int pos = 1; pos < 5; ++pos) {
            rejCount.put(pos,
                convertISOtoDecimal(
                    (short) this.getBytestring().getWord(addr)));
            addr += 2;
        }

        // pockets 5 - 8
        addr = DispenserByteConstants.DISP2_COUNTS_ADDR.getOffset();
        // Pockets 5–8 come from a separate address block, but numbering continues at 5 so both
        // halves share the same maps.
        for (int pos = 5; pos < 9; ++pos) {
            dispCount.put(pos,
                convertISOtoDecimal(
                    (short) this.getBytestring().getWord(addr)));
            addr += 2;
        }

        addr = DispenserByteConstants.REJ2_COUNTS_ADDR.getOffset();
        for (int pos = 5; pos < 9; ++pos) {
            rejCount.put(pos,
                convertISOtoDecimal(
                    (short) getBytestring().getWord(addr)));
            addr += 2;
        }

        return new FujitsuDispByPosRsp(fcr, sens, dispCount, rejCount);
    }
}
