package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>MotorControlLogRsp</code> provides access and formats the 
 * response received after starting and getting status for Motor Control Log data.
 * 
 */
public class MotorControlLogRsp extends LogDataRsp implements Serializable {
    
    /**
     * Constructs a MotorControlLogRsp and gets all data associated with the request.
     * 
     * @param byteResponse is the byte array returned from Hitachi MCE
     */
    public MotorControlLogRsp(byte[] byteResponse) {
        // 0xF5 is the packet id passed to the LogDataRsp range check.
        super(byteResponse, (byte) 0xF5);
    }
}
