package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * The class <code>NoteHandlingLogRsp</code> provides access and formats the 
 * response received after starting and getting status for Note Handling Log data.
 * 
 */
public class NoteHandlingLogRsp extends LogDataRsp implements Serializable {
    
    /**
     * Constructs a NoteHandlingLogRsp and gets all data associated with the request.
     * 
     * @param byteResponse is the byte array returned from Hitachi MCE
     */
    public NoteHandlingLogRsp(byte[] byteResponse) {
        // 0xF4 is the packet id passed to the LogDataRsp range check.
        super(byteResponse, (byte) 0xF4);
    }
}
