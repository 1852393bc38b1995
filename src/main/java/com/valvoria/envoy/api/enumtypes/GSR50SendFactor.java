/*
 * Labels the recycler send factors with text; the numbers in the names skip 3, 4 and 7, and no
 * method maps device values to constants.
 */
package com.valvoria.envoy.api.enumtypes;

public enum GSR50SendFactor {
	SF0("Normal"), 
	SF1("Media change detection"),
	SF2("Waiting for notes insertion"),
	SF5("Notes insertion set end"),
	SF6("Time out"),
	SF8("Notes presenting end");

	private String description;
	
	GSR50SendFactor(String description) {
		this.description = description;
	}
	
	public String getDescription () {
		return this.description;
	}
}
