package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;

/**
 * Unfit note counts by denomination and destination, taken from packets with these four ids.
 */
public class UnfitNotesByDenomAndDestinationRsp extends NotesByDenominationRsp implements Serializable {
	
	/**
	 * Create the unfit notes by denomination and destination class with the unfit notes by denomination and destination response.
	 * @param byteResponse The response to parse.
	 */
	public UnfitNotesByDenomAndDestinationRsp(byte[] byteResponse) {
		super(byteResponse, new byte[] {(byte) 0xA8, (byte) 0xA9, (byte) 0xAA, (byte) 0xAB});
	}
}
