/*
 * Adds EBDS link events to the base DeviceLog, writing each one to the given logger at its own
 * level: sync loss as a warning, NAKs as info, STX timeouts as errors, and raw frames and retry
 * notices as debug.
 */
package com.valvoria.envoy.ebds;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.service.logging.DeviceLog;

import org.apache.logging.log4j.Logger;

/**
 * Captures important events in the lifecycle of an ebds device.
 */
public class EbdsLog extends DeviceLog {
    public EbdsLog(String registeredName, Logger logger) {
        super(registeredName, logger);
    }

    /**
     * flushedBytes goes into the message, so 3 gives "flushed 3 byte(s)".
     */
    public void onOutOfSync(int flushedBytes) {
        getLogger().warn(String.format("!! Out of sync - flushed %d byte(s) from read buffer.", flushedBytes));
    }

    public void onStxTimeout() {
        getLogger().error("Timeout while waiting for STX.");
    }

    public void onStxRead(String dataEntry) {
        getLogger().debug(dataEntry);
    }

    public void onReceivedCommand() {
        getLogger().debug("Too fast. Delaying and trying again.");
    }

    public void onNak() {
        getLogger().info("NAK received. Delaying and trying again.");
    }

    void onPollError(APICommandException exAPIC) {
        getLogger().warn("Error polling the device: ", exAPIC);
    }
}
