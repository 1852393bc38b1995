/*
 * Holds the last denomination a device reported and whether that note is new.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;
import com.valvoria.envoy.api.enumtypes.EnvoyError;

/**
 * This response object is used to capture the response from a CS1one's
 * getLastNote command.
 * 
 * 
 */
@Deprecated
public class CS1oneGetLastNoteRsp extends CS1oneCommonRsp {

	private final Denomination den;
	private final boolean newNote;

	public CS1oneGetLastNoteRsp(CS1oneReplyCodes replyCode, Denomination den,
			boolean newNote) {
		super(replyCode);

		this.den = den;
		this.newNote = newNote;
	}

	/**
	 * Instead of returning null when no denomination was supplied, this throws APICommandException
	 * with BADSTATE, while isNewNote still answers.
	 */
	public Denomination getLastDenom() {
		if (den != null) {
			return den;
		}

		throw new APICommandException(EnvoyError.BADSTATE,
				"No data provided from device.");
	}

	public boolean isNewNote() {
		return newNote;
	}
}
