/*
 * A single command that can turn itself into the bytes sent to the device.
 */
package com.valvoria.envoy.fujitsu.protocol;

public interface Request
{
    public byte[] serialize();
}
