package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

/**
 * Represents a single Cassette instance source of notes for a transfer.
 */
public class CassetteSourceByPositionParameter implements IntegerDeviceActionParameter {

	/**
	 * Instance of the cassette data.
	 */
	private CM18Cassette cassette;

	private Integer value;


	/**
	 * @param cassette Cassette data to fill.
	 */
	public CassetteSourceByPositionParameter(CM18Cassette cassette) {
		// Builds a detached cassette whose four configuration characters are all its own letter.
		// Only the letter and the enabled flag are copied from the source, and the count is 0.
		char cassetteLetter = cassette.getLetter();
		String configuration = new String(new char[]{cassetteLetter, cassetteLetter, cassetteLetter, cassetteLetter});
		this.cassette = new CM18Cassette(configuration, cassetteLetter, false, false, cassette.getEnabled(), 0);
		this.reset();
	}


	@Override
	public String getName() {
		return String.format("Cassette %c", cassette.getLetter());
	}

	@Override
	public String getInformation() {
		return null;
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public void onValueChanged(Integer updatedValue) {
		// Null is stored as given. Callers that compare the value numerically will fail on it.
		value = updatedValue;
	}

	@Override
	public void reset() {
		value = 0;
	}


	/**
	 * @return Updated instance of the data this represents.
	 */
	public CM18Cassette getCassette() {
		return this.cassette;
	}
}
