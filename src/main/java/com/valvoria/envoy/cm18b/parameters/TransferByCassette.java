/*
 * Transfer request mapping each CM18Cassette to a requested count plus an escrow module character;
 * it only fixes the key type of TransferNotesPrm.
 */
package com.valvoria.envoy.cm18b.parameters;

import com.valvoria.envoy.api.iface.CM18Cassette;

import java.util.Map;

public class TransferByCassette  extends TransferNotesPrm<CM18Cassette> {

	public TransferByCassette(Map<CM18Cassette, Integer> requested, char escrowModule) {
		super(requested, escrowModule);
	}
	
}
