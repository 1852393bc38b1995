/*
 * Writes a new bag barcode to the CM18B device. The single BagBarcodeParameter built in the
 * constructor is handed out by getParameters for editing. perform reads its current text, sends it
 * to the device and keeps the reply for getResult, which is null before the first completed
 * perform.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoyhome.cm18b.parameters.BagBarcodeParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets CM18B's bag barcode.
 */
public class SetBagBarcode extends Cm18BAction {

	public static final String NAME = "Set Bag Barcode";

	private BagBarcodeParameter bagBarcodeParameter;

	/**
	 * The result from performing this action.
	 */
	private CM18CashDataRsp result;


	public SetBagBarcode(CM18B cm18B) {
		super(cm18B, NAME);
		this.bagBarcodeParameter = new BagBarcodeParameter();
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		// A new list is built on each call, but it holds the same parameter object, so edits made
		// through it are what perform later sends.
		List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
		parameters.add(bagBarcodeParameter);
		return parameters;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		String bagBarcode = bagBarcodeParameter.getValue();
		result = getCm18B().setBagBarcode(bagBarcode);
	}


	/**
	 * @return Result from performing this action.
	 */
	public CM18CashDataRsp getResult() {
		return result;
	}
}
