/*
 * Holds the text for a new bag barcode, which starts empty and whose maximum length is reported as
 * 12 by getMaximumLength. Updates replace the text as given, reset returns it to empty, and
 * getInformation returns null, so there is no help text.
 */
package com.valvoria.envoyhome.cm18b.parameters;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

/**
 * CM18B's bag barcode parameter.
 */
public class BagBarcodeParameter implements TextDeviceActionParameter {

	private static final int BAG_BARCODE_LENGTH = 12;

	private String bagBarcode;


	public BagBarcodeParameter() {
		this.bagBarcode = "";
	}

	@Override
	public long getMaximumLength() {
		return BAG_BARCODE_LENGTH;
	}

	@Override
	public String getName() {
		return "New Bag Barcode";
	}

	@Override
	public String getInformation() {
		return null;
	}

	@Override
	public String getValue() {
		return bagBarcode;
	}

	@Override
	public void onValueChanged(String updatedValue) {
		bagBarcode = updatedValue;
	}

	@Override
	public void reset() {
		bagBarcode = "";
	}
}
