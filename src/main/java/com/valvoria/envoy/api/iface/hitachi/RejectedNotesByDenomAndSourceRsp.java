/*
 * Binds the by-denomination parsing in NotesByDenominationRsp to the single marker byte 0xC2.
 */
package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class RejectedNotesByDenomAndSourceRsp extends NotesByDenominationRsp implements Serializable {
    public RejectedNotesByDenomAndSourceRsp(byte[] byteResponse) {
        super(byteResponse, new byte[] {(byte)0xC2});
    }
}
