/*
 * Pairs a header of type H with its list of data blocks.
 */
package com.valvoria.envoy.fujitsu.gsr50.protocol;

import java.util.List;

public interface Message<H extends Header> {

    public H getHeader ();

    public List <DataBlock> getDataBlocks ();
}
