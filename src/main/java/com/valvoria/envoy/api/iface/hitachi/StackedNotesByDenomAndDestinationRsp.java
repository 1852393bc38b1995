package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

public class StackedNotesByDenomAndDestinationRsp extends NotesByDenominationRsp implements Serializable {
	
	/**
	 * Create the stacked notes by denomination and destination class with a stacked notes by denomination and destination command response.
	 * @param byteResponse The HCM2 response to parse.
	 */
	public StackedNotesByDenomAndDestinationRsp(byte[] byteResponse) {
		// These four bytes are the packet ids the parent class searches for in this response.
		super(byteResponse, new byte[] {(byte) 0xD0, (byte) 0xD1, (byte) 0xD2, (byte) 0xD3});
	}
}
