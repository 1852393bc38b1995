package com.valvoria.envoy.fujitsu.gsr50.fragments;

import java.io.Serializable;

/**
 * A fragment in which the firmware dates are given, along with the model type, and firmware type.
 */
public class TypedFirmwareVersion extends FirmwareVersion implements Serializable {

    private String modelType;
    private String firmwareType;

    /**
     * Typed Firmware Version Constructor
     *
     * @param name The name of the field (i.e. "Kernel")
     * @param responseBytes The overall response bytes.
     * @param offset The offset into the overall response bytes to begin reading.
     */
    public TypedFirmwareVersion(final String name, final byte[] responseBytes, final int offset)
            throws IllegalArgumentException {

        super(name, responseBytes, offset);
    }

    /**
     * Called by the superclass constructor, so these fields are assigned there and not by field
     * initialisers in this class.
     */
    @Override
    protected void extractAdditionalFields(final byte[] responseBytes, final int offset) {

        // One character each at 12 and 19 bytes past the fragment's offset.
        this.modelType = extractAsciiText(responseBytes, offset + 12, 1);
        this.firmwareType = extractAsciiText(responseBytes, offset + 19, 1);
    }

    public String getModelType() {
        return this.modelType;
    }

    public String getFirmwareType() {
        return this.firmwareType;
    }
}
