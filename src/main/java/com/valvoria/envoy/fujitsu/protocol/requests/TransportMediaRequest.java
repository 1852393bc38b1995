/*
 * Builds a transport-media request on the enhanced frame, where the DH0 header byte and the
 * one-byte data region depend on the dispenser model. Call setDispenserModel first and then, if
 * needed, setReadyToDeliver, because the model call resets the operation byte. Without either call
 * both bytes stay 0.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.DispenserModel;

public class TransportMediaRequest extends EnhancedRequestFrame {
    private static final int DATA_REGION_LENGTH = 0x01;

    private byte opr;
    private byte dh0;

    @Override protected int getDataRegionLength() {
        return DATA_REGION_LENGTH;
    }

    @Override public byte getDH0() {
        return this.dh0;
    }

    @Override public byte getDH1() {
        return 0x05;
    }

    @Override public short getDH3() {
        return 0x0001;
    }

    public void setDispenserModel(final DispenserModel dispenserModel) throws IllegalArgumentException {
        if (dispenserModel == null)
            throw new IllegalArgumentException("Cannot transport media on a null dispenser type.");

        // F53 and F400 are refused. F56 gets DH0 0x60 with operation 0x00, and every other model
        // gets DH0 0x68 with operation 0x04.
        switch (dispenserModel) {
            case F53:
            case F400:
                throw new IllegalArgumentException("Dispenser type does not support transporting media.");

            case F56:
                this.dh0 = 0x60;
                this.opr = 0x00;
                break;

            default:
                this.dh0 = 0x68;
                this.opr = 0x04;
                break;
        }
    }

    /**
     * Replaces only the operation byte and leaves DH0 as the model set it.
     */
    public void setReadyToDeliver() {
        this.opr = 0x03;
    }

    @Override public byte[] getData() {
        final byte[] data = new byte[DATA_REGION_LENGTH];
        data[0x00] = this.opr;
        return data;
    }
}
