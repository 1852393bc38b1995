/*
 * Holds the editable integer limit for the bag almost full setting, with a fixed name and help
 * text. The value starts at 0. A null update leaves it unchanged, and reset returns it to 0.
 */
package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

/**
 * CM18B's Bag Almost Full Limit parameter.
 */
public class BagAlmostFullLimitParameter implements IntegerDeviceActionParameter {

	private static final String NAME = "Bag Almost Full Limit";
	private static final String INFO = "Sets the limit that indicates the bag is almost full.";

	private int bagAlmostFullLimit;


	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getInformation() {
		return INFO;
	}

	@Override
	public Integer getValue() {
		// The int field is boxed on return, so this never returns null.
		return bagAlmostFullLimit;
	}

	@Override
	public void onValueChanged(Integer updatedValue) {
		if (updatedValue != null) {
			bagAlmostFullLimit = updatedValue;
		}
	}

	@Override
	public void reset() {
		bagAlmostFullLimit = 0;
	}
}
