package com.valvoria.envoy.cashdrv.communication;

import com.valvoria.envoy.comm.commlink.LibUSBCommLink;
import com.valvoria.envoy.comm.common.IUSBDevice;

/**
 * Class with USB implementation of CMMessage-Std.
 *
 */
public class CMUSB extends LibUSBCommLink {

	/**
	 * Bit 7 set marks an IN endpoint, so 0x81 is IN endpoint 1 and 0x02 is OUT endpoint 2.
	 */
	private static final int READ_ENDPOINT  = 0x81; // Read from "ENDPOINT_IN_1"
	private static final int WRITE_ENDPOINT = 0x02; // Write on "ENDPOINT_OUT_1"

	public CMUSB(IUSBDevice device) {
		super(device, READ_ENDPOINT, WRITE_ENDPOINT);
	}

}
