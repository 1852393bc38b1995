/*
 * Names the four retrieve operations and the byte each one sends as its operation code.
 */
package com.valvoria.envoy.fujitsu.protocol;

public enum RetrieveOperationType
{
    FrontToPoolSection((byte) 0x00),
    FrontToRearCaptureBox((byte) 0x01),
    RearToPoolSection((byte) 0x80),
    RearToFrontCaptureBox((byte) 0x81);

    /**
     * Among these constants, the Rear entries set 0x80 and the CaptureBox entries set 0x01.
     */
    private byte operationCode;

    private RetrieveOperationType(byte operationCode)
    {
        this.operationCode = operationCode;
    }

    public byte getOperationCode()
    {
        return operationCode;
    }
}
