/*
 * Hands the raw reply and the byte 0xF7 to LogDataRsp; all behaviour is inherited.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class SensorLevelLogRsp extends LogDataRsp implements Serializable {
    public SensorLevelLogRsp(byte[] byteResponse) {
        super(byteResponse, (byte)0xF7);
    }
}
