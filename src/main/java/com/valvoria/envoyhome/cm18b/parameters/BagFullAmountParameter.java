/*
 * Holds the editable integer for the bag full amount, with a fixed name and help text. The value
 * begins at DEFAULT_BAG_FULL_AMOUNT, which reset also restores. A null update is ignored, so
 * through the shown paths getValue returns a non-null Integer.
 */
package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

/**
 * CM18B's Bag Full Amount parameter.
 */
public class BagFullAmountParameter implements IntegerDeviceActionParameter {

	private static final String NAME = "Bag Full Amount";
	private static final String INFO = "Set bag full logic amount maximum.";

	private static final int DEFAULT_BAG_FULL_AMOUNT = 0;

	private Integer bagFullAmount;


	public BagFullAmountParameter() {
		this.bagFullAmount = DEFAULT_BAG_FULL_AMOUNT;
	}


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
		return bagFullAmount;
	}

	@Override
	public void onValueChanged(Integer updatedValue) {
		// Skipping null keeps the previous amount: a stored 500 is still 500 after
		// onValueChanged(null).
		if (updatedValue != null) {
			bagFullAmount = updatedValue;
		}
	}

	@Override
	public void reset() {
		bagFullAmount = DEFAULT_BAG_FULL_AMOUNT;
	}
}
