/*
 * Describes a data block by classification, declared length and payload bytes.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol;

public interface DataBlock {

    static final int BASE_SERIALIZED_LENGTH = 4;

    public String getClassification ();

    public short getLength ();

    public byte [] getData ();
}
