package com.valvoria.envoy.fujitsu.protocol.requests;

import java.util.Arrays;

public class SetUserDataRequest extends WriteDeviceInformationRequest {
    private static final int MAXIMUM_USER_DATA_LENGTH = 0x28;
    private static final int DATA_REGION_LENGTH = 0x29;
    private String userData;

    @Override protected int getDataRegionLength() {
        return DATA_REGION_LENGTH;
    }

    public void setUserData(final String userData) {
        this.userData = userData;
    }

    @Override public byte[] getData() {
        final byte[] data = new byte[DATA_REGION_LENGTH];
        // Prefill the user data with null bytes.
        Arrays.fill(data, (byte)0x00);

        data[0x00] = (byte)0x01; // Write to RAM of CU.

        // With no user data the region is the RAM flag followed by 0x28 zero bytes.
        if (this.userData != null) {
            // Copy the user data into the data.
            final byte[] serializedText = serializeText(this.userData, MAXIMUM_USER_DATA_LENGTH);
            // The text occupies bytes 1 to 0x28, after the one-byte target flag.
            System.arraycopy(serializedText, 0x00, data, 0x01, serializedText.length);

            // Clear out the serialized text destination.
            Arrays.fill(serializedText, (byte)0x00);
        }

        return data;
    }
}
