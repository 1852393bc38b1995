package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

/**
 * The number of notes with a specific denomination desired.
 */
public class NoteCountByDenominationParameter implements IntegerDeviceActionParameter {

	/**
	 * Denomination this represents.
	 */
	private Denomination denomination;

	/**
	 * Number of notes being requested.
	 */
	private Integer value;


	/**
	 * @param denomination Denomination this represents.
	 */
	public NoteCountByDenominationParameter(Denomination denomination) {
		this.denomination = denomination;
		this.reset();
	}


	@Override
	public String getName() {
		// The label shown to the user is the denomination's toString.
		return denomination.toString();
	}

	@Override
	public String getInformation() {
		return "Specifies the count of notes of this denomination.";
	}

	@Override
	public Integer getValue() {
		return value;
	}

	@Override
	public void onValueChanged(Integer updatedValue) {
		// Null is stored as given. The action's positive-count filter unboxes this value and would
		// fail on null.
		value = updatedValue;
	}

	@Override
	public void reset() {
		value = 0;
	}

	/**
	 * @return Denomination this represents.
	 */
	public Denomination getDenomination() {
		return denomination;
	}
}
