/*
 * Carries a barcode reply in the cash data response shape.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedList;

public class CM18BGetBarcodeRsp extends CM18CashDataResponse
{
	private final String barcode;
	
	public CM18BGetBarcodeRsp(int replyCode, String replyCodeDesc, String barcode)
	{
		// Passing an empty cassette list leaves the deposit count at zero.
		super(replyCode, replyCodeDesc, new LinkedList<CM18Cassette>());
		this.barcode = barcode;
	}

	public String getBarcode()
	{
		return this.barcode;
	}
}
