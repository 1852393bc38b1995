/*
 * A CommLink for driver tests that needs no real port: opening, closing and flushing do nothing
 * and succeed, and each driver's output can be inspected afterwards.
 */
package com.valvoria.envoy.comm.commlink;

import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;

import java.util.ArrayList;
import java.util.List;

/** Test link: keeps every frame written to it and answers every read with a timeout, as a silent device would. */
public class RecordingLink implements CommLink {
    /**
     * Frames are kept in write order, and each entry is a copy taken at the time of the write.
     */
    public final List<byte[]> written = new ArrayList<>();
    private Integer timeout = 100;

    @Override public CommError openPort() { return CommError.OK; }
    @Override public CommError closePort() { return CommError.OK; }
    /**
     * Synchronized so that writes from a driver's thread and the test's thread add to the list one
     * at a time.
     */
    @Override public synchronized CommError write(Bytestring msg) { written.add(msg.toBinaryStr().clone()); return CommError.OK; }
    @Override public CommError read(Bytestring buf, long bytesToRead, long mstimeout) { return CommError.TIMEOUT; }
    @Override public CommError getLastError() { return CommError.TIMEOUT; }
    @Override public int flushRead() { return 0; }
    @Override public int flushWrite() { return 0; }
    @Override public CommType getCommType() { return CommType.RS232; }
    /**
     * The timeout is only stored and returned, starting at 100. Reads ignore it.
     */
    @Override public CommError setTimeout(Integer timeout) { this.timeout = timeout; return CommError.OK; }
    @Override public Integer getTimeout() { return timeout; }
}
