/*
 * Reply keyed by CM18Cassette that only fixes the key type of NotesTransferredRsp and passes all
 * three arguments straight to it.
 */
package com.valvoria.envoy.cm18b.responses;

import com.valvoria.envoy.api.iface.CM18Cassette;

import java.util.Map;

public class TransferredByCassette extends NotesTransferredRsp<CM18Cassette> {

    public TransferredByCassette(int replyCode, String replyCodeDescription,
			Map<CM18Cassette, Integer> transferred) {
		super(replyCode, replyCodeDescription, transferred);
	}

}
