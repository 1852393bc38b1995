/*
 * Reply keyed by Denomination that only fixes the key type of NotesTransferredRsp and passes all
 * three arguments straight to it.
 */
package com.valvoria.envoy.cm18b.responses;

import com.valvoria.envoy.api.currency.Denomination;

import java.util.Map;

public class TransferredByDenomination extends NotesTransferredRsp<Denomination> {
    public TransferredByDenomination(int replyCode, String replyCodeDescription,
			Map<Denomination, Integer> transferred) {
    	super(replyCode, replyCodeDescription, transferred);
	}
}
