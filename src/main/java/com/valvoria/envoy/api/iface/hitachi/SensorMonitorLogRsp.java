/*
 * Hands the raw reply and the byte 0xF2 to LogDataRsp; all behaviour is inherited.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class SensorMonitorLogRsp extends LogDataRsp implements Serializable {
    public SensorMonitorLogRsp(byte[] byteResponse) {
        super(byteResponse, (byte)0xF2);
    }
}
