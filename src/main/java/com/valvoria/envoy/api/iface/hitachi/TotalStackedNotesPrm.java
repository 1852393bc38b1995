package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Target stacked-note counts per room. The key set allowed depends on whether an MAB cassette is
 * fitted.
 */
public class TotalStackedNotesPrm extends APIObject implements Serializable {
	private Map<String, Integer> totalStackedNotes = new HashMap<String, Integer>();
	private boolean hasMABCassette;

	/**
	 * Create a total stacked notes parameter class with the total stacked notes map and boolean value indicating whether the machine has an MAB cassette installed.
	 * @param totalStackedNotes The total stacked notes represented in a map, where key equals room location String and value equals a notes integer.
	 * @param hasMABCassette This boolean value is used to indicate if a machine has an MAB cassette installed.
	 */
	public TotalStackedNotesPrm(Map<String, Integer> totalStackedNotes, boolean hasMABCassette)
	{
		// This must be set before verifyParameters, which reads it to limit the map size.
		this.hasMABCassette = hasMABCassette;

		if (verifyParameters(totalStackedNotes)) {
			// The entries are copied, so later changes to the caller's map have no effect.
			this.totalStackedNotes.putAll(totalStackedNotes);
		}
	}

	/**
	 * The function is used to get a boolean value indication of whether or not the MAB cassette option is enabled in this HCM2.
	 * @return true if the MAB cassette is enabled. False if the MAB cassette is not enabled.
	 */
	public boolean hasMABCassette() {
		return hasMABCassette;
	}

	/**
	 * Get the total stacked notes representing the number of notes stacked in the HCM2.
	 * @return The number of notes stacked in the HCM2 in a HashMap format.
	 */
	public HashMap<String, Integer> getTotalStackedNotes() {
		// Returns a copy, so callers cannot change the stored counts.
		return new HashMap<String, Integer>(totalStackedNotes);
	}

	private boolean verifyParameters(Map<String, Integer> list) {
		if (list == null) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Total stacked notes parameter is null.");
		}

		// Without an MAB cassette, at most one room is allowed. An empty map passes every check.
		if (!hasMABCassette && list.size() > 1) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Total stacked notes size must be equal to 1 when cassette type is not MAB.  Actual size is " + list.size());
		}

		for (String room : list.keySet()) {
			if (!Stream.of("URJB", "1A", "1B").anyMatch(room::equals)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Valid room values for the Total Stacked Notes parameter are URJB, 1A, or 1B.  The value received, " + room + ", is not valid.");
			}
		}

		// With only three valid room keys, this limit cannot be exceeded once the key check has
		// passed.
		if (list.size() > 3) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Total stacked notes size must be less than or equal to 3.  Actual size is " + list.size());
		}

		for (Integer integer : list.values()) {
			// Each count must be in the range 0 to 2000 inclusive. A null value throws
			// NullPointerException on unboxing.
			if (integer < 0 || integer > 2000) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Total stacked notes must be a minimum value of 0 and a maximum of 2000.  Actual size is " + integer);
			}
		}

		return true;
	}
}
