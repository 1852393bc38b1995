/*
 * Formats one log line per device command (marked ">") or response ("<"), with the registered name
 * and behavior name each padded or cut to 12 characters, then the bytes and the error text, which
 * is empty when the error is null. The given time is passed to the logger as an extra argument.
 */
package com.valvoria.envoy.service.logging;

import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;

import java.util.Date;

import org.apache.logging.log4j.Logger;

public class DeviceLog {

    private final static String COMMAND_FORMAT = "> %12.12s | %12.12s | %s | %s";
    private final static String RESPONSE_FORMAT = "< %12.12s | %12.12s | %s | %s";

    private String registeredName;
    private Logger logger;

    public DeviceLog(String registeredName, Logger logger) {
        this.registeredName = registeredName;
        this.logger = logger;
    }

    public void logCommand(String behaviorName, Bytestring command, CommError result, Date time) {
        String textResult = (null != result) ? result.toString() : "";
        this.logger.info(String.format(COMMAND_FORMAT, this.registeredName, behaviorName, command, textResult), time);
    }

    public void logResponse(String behaviorName, Bytestring response, CommError result, Date time) {
        String textResult = (null != result) ? result.toString() : "";
        this.logger.info(String.format(RESPONSE_FORMAT, this.registeredName, behaviorName, response, textResult), time);
    }

    protected Logger getLogger() {
        return logger;
    }
}
