package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>InternalCommandLogRsp</code> provides access and formats the 
 * response received after starting and getting status for Internal Command Log data.
 * 
 */
public class InternalCommandLogRsp extends LogDataRsp implements Serializable {
    
    /**
     * Constructs a InternalCommandLogRsp.
     * 
     * @param byteResponse is the byte array returned from Hitachi MCE
     */
    public InternalCommandLogRsp(byte[] byteResponse) {
        // 0xF3 is the packet id this log type passes to the LogDataRsp check.
        super(byteResponse, (byte) 0xF3);
    }
}
