/*
 * Generic request parameter holding an escrow module character and a map from key to requested
 * count, copied on the way in and on each get.
 */
package com.valvoria.envoy.cm18b.parameters;

import com.valvoria.envoy.api.iface.APIObject;

import java.util.HashMap;
import java.util.Map;

public class TransferNotesPrm<T> extends APIObject { 

	private final char escrowModule;
	private final Map< T, Integer > requested;

	/**
	 * Package-private, so instances come only through subclasses or this package; a null map
	 * becomes empty.
	 */
	TransferNotesPrm(Map< T, Integer > requested, char escrowModule) {
		this.escrowModule = escrowModule;
		this.requested = (requested == null) ? new HashMap<>( 0 ) : new HashMap<>( requested );
	}

	public char getEscrowModule() {
		return this.escrowModule;
	}

	public Map< T, Integer > getRequested() {
		return new HashMap< >( this.requested );
	}

}
