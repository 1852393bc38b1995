/*
 * Connects an F53 device to the shared Fujitsu executor. The constructor passes the device and
 * DeviceType.FUJITSU_F53 to the superclass, getLength supplies each denomination's long edge, and
 * error codes become text through toString on the F53 error enum.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.CurrencyDimensions;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.IF53Device;
import com.valvoria.envoyhome.ConsoleOutput;

/**
 * F53Executor.java
 * 
 * An executor for communicating with a Fujitsu F53 via envoy
 * 
 * 
 */

public class F53Executor extends AbstractFujitsuExecutor
{

	public F53Executor(IF53Device f53, ConsoleOutput co)
	{
		super(f53, co, DeviceType.FUJITSU_F53);
	}

	@Override
	public byte getLength(Denomination denom)
	{
		return CurrencyDimensions.getLongEdge(denom);
	}

	@Override
	protected String getErrorDescription(int errorCode)
	{
		return F53Error.fromInt(errorCode).toString();
	}
	
}
