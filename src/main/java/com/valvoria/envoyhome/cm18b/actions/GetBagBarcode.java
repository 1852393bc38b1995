/*
 * Takes no parameters; it reads the bag barcode from a CM18B and stores the response.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BGetBarcodeRsp;

import java.rmi.RemoteException;

public class GetBagBarcode extends Cm18BAction {

	public static final String NAME = "Get Bag Barcode";
	
	private CM18BGetBarcodeRsp result = null;

	public GetBagBarcode(CM18B cm18B) {
		super(cm18B, NAME);
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException {
		result = getCm18B().getBagBarcode();
	}
	
	/**
	 * Null until perform completes; a later run replaces it.
	 */
	public CM18BGetBarcodeRsp getResult() { return result; }
}
