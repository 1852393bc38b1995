/*
 * Builds a device-information write whose 41-byte data region is a 0x80 flag byte followed by the
 * serial number as 40 zero-padded bytes.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import java.util.Arrays;

public class SetSerialNumberRequest extends WriteDeviceInformationRequest {
    private static final int MAXIMUM_SERIAL_NUMBER_LENGTH = 0x28;
    private static final int DATA_REGION_LENGTH = 0x29;
    private String serialNumber;

    public void setSerialNumber(final String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override protected int getDataRegionLength() {
        return DATA_REGION_LENGTH;
    }

    @Override public byte[] getData() {
        final byte[] data = new byte[DATA_REGION_LENGTH];

        data[0x00] = (byte)0x80; // Write to ROM of CU.

        // Copy the serial number into the data.
        final byte[] serializedText = serializeText(this.serialNumber, MAXIMUM_SERIAL_NUMBER_LENGTH);
        // serializeText always returns exactly 40 bytes, so the copy fills data[1..40]. "AB12"
        // gives 0x80, the four text bytes and then 36 zeros, and a null serial number gives 40
        // zeros.
        System.arraycopy(serializedText, 0x00, data, 0x01, serializedText.length);

        // Clear out the serialized text destination.
        Arrays.fill(serializedText, (byte)0x00);

        return data;
    }
}
