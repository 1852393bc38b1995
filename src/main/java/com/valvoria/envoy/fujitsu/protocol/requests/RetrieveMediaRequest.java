/*
 * Builds a retrieve-media request on the enhanced frame with a one-byte data region that holds the
 * chosen operation's code.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import com.valvoria.envoy.fujitsu.protocol.RetrieveOperationType;

public class RetrieveMediaRequest extends EnhancedRequestFrame {
    private static final int DATA_REGION_LENGTH = 0x01;
    private RetrieveOperationType retrieveOperationType;

    @Override public byte getDH1() {
        return 0x06;
    }

    /**
     * A DH3 of 1 equals the one-byte data region below.
     */
    @Override public short getDH3() {
        return 0x0001;
    }

    RetrieveOperationType getOperationType() {
        return this.retrieveOperationType;
    }

    /**
     * Null is rejected here, so the field can only go from unset to a real value.
     */
    public void setOperationType(final RetrieveOperationType retrieveOperationType) {
        if (retrieveOperationType == null)
            throw new IllegalArgumentException("Cannot set a null retrieve operation type.");

        this.retrieveOperationType = retrieveOperationType;
    }

    @Override protected int getDataRegionLength() {
        return DATA_REGION_LENGTH;
    }

    /**
     * Throws unless setOperationType was called first.
     */
    @Override public byte[] getData() {
        if (this.retrieveOperationType == null)
            throw new IllegalStateException("A retrieve operation type was not set.");

        final byte[] data = new byte[DATA_REGION_LENGTH];
        data[0x00] = this.retrieveOperationType.getOperationCode();

        return data;
    }
}
