/*
 * Connects an F400 device to the shared Fujitsu executor. The constructor passes the device and
 * DeviceType.FUJITSU_F400 to the superclass, getLength supplies each denomination's short edge,
 * and error codes become text through the F400 error table.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.CurrencyDimensions;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F400Error;
import com.valvoria.envoy.api.iface.IF400Device;
import com.valvoria.envoyhome.ConsoleOutput;

/**
 * F400Executor.java
 * 
 * An executor for communicating with a Fujitsu F400 via envoy
 * 
 * 
 */

public class F400Executor extends AbstractFujitsuExecutor
{
	public F400Executor(IF400Device f400, ConsoleOutput co)
	{
		super(f400, co, DeviceType.FUJITSU_F400);
	}
	
	@Override
	public byte getLength(Denomination denom)
	{
		return CurrencyDimensions.getShortEdge(denom);
	}

	@Override
	protected String getErrorDescription(int errorCode)
	{
		// Takes the text from getDescription on the F400Error constant that matches the code.
		return F400Error.fromInt(errorCode).getDescription();
	}

}
