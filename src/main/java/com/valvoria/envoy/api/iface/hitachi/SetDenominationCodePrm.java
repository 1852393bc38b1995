package com.valvoria.envoy.api.iface.hitachi;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;

import java.io.Serializable;
import java.util.Map;

/**
 * Maps note ids to denomination codes. The constructor either stores the map or throws, because
 * validateMap never returns false.
 */
public class SetDenominationCodePrm implements Serializable {
	private Map<Integer, Integer> noteToDenomMap;
	
	/**
	 * Initialize the Set Denomination Code Parameter class.
	 * @param noteIdToDenom A map containing the note id (from a recyclers configuration factor request) and its corresponding note denomination code.
	 */
	public SetDenominationCodePrm(Map<Integer, Integer> noteIdToDenom) {
		if (validateMap(noteIdToDenom)) {
			// The caller's map is stored by reference, so later changes to it bypass validation.
			this.noteToDenomMap = noteIdToDenom;
		}
	}
	
	/**
	 * @return Returns the map containing the note denominations codes in the format map.put(noteId, denominationCode) 
	 */
	public Map<Integer, Integer> getNoteToDenominationMap() {
		return noteToDenomMap;
	}
	
	/**
	 * A null map throws NullPointerException, and a null key or value fails on unboxing.
	 */
	private boolean validateMap(Map<Integer, Integer> map) {
		for (Integer noteId : map.keySet()) {
			if (noteId < 1 || noteId > 127) {
				throw new APICommandException(EnvoyError.BADPARAMETER,
						"Valid note ids are from 1 to 127. Found a note id equal to " + noteId);
			}
		}

		for (Integer denom : map.values()) {
			if (denom < 1 || denom > 127) {
				throw new APICommandException(EnvoyError.BADPARAMETER,
						"Valid denomination codes are from 1 to 127. Found a denomination code equal to " + denom);
			}
		}

		// Duplicate keys are impossible in a map, so this size limit can only be reached with all
		// ids 1 to 127 used.
		if (map.size() > 127) {
			throw new APICommandException(EnvoyError.BADPARAMETER,
					"Note id to denomination code map maximum size is 127. Actual size is " + map.size());
		}

		// The empty check comes after the loops, but an empty map passes those loops trivially, so
		// the order does not change the outcome.
		if (map.isEmpty()) {
			throw new APICommandException(EnvoyError.BADPARAMETER, "Note id to denomination code map cannot be empty.");
		}

		// Each denomination code must be no greater than the largest note id. For example, ids {1,
		// 5} allow codes up to 5.
		for (Integer denom : map.values()) {
			if (denom > map.keySet().stream().max(Integer::compareTo).orElse(0)) {
				throw new APICommandException(EnvoyError.BADPARAMETER, "Denomination codes cannot exceed the maximum note id value. Denomination code found was " + denom + " Maximum allowed is " + map.keySet().stream().max(Integer::compareTo).orElse(0) + ".");
			}
		}

		return true;
	}
}
