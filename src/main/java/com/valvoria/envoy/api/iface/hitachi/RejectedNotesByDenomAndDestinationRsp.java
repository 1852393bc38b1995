/*
 * Binds the by-denomination parsing in NotesByDenominationRsp to the four marker bytes 0xCA to
 * 0xCD.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class RejectedNotesByDenomAndDestinationRsp extends NotesByDenominationRsp implements Serializable {
    public RejectedNotesByDenomAndDestinationRsp(byte[] byteResponse) {
        super(byteResponse, new byte[] {(byte)0xCA, (byte)0xCB, (byte)0xCC, (byte)0xCD});
    }
}
