/*
 * Transfer request mapping each Denomination to a requested count plus an escrow module character;
 * it only fixes the key type of TransferNotesPrm.
 */
package com.valvoria.envoy.cm18b.parameters;

import com.valvoria.envoy.api.currency.Denomination;

import java.util.Map;

public class TransferByDenomination  extends TransferNotesPrm<Denomination> {

	public TransferByDenomination(Map<Denomination, Integer> requested, char escrowModule) {
		super(requested, escrowModule);
	}
	
}
