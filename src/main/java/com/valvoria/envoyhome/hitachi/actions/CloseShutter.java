/*
 * Closes the device shutter with a user-set retry flag and prints the common block of the
 * open/close response.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.OpenCloseRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class CloseShutter extends Hcm2Action
{
	public static final String NAME = "Close Shutter";

	/**
	 * Defaults to false, and its current value is passed directly to closeShutter on each perform.
	 */
	private BooleanParameter retryClose = new BooleanParameter("Retry", false, "Retry Close Shutter");
	
	public CloseShutter(IHCM2Device device, ConsoleOutput output)
	{
		super(device, output);
		retryClose.setChangedListener(this::onChange);
	}

	@Override
	public String getName()
	{
		return NAME;
	}
	
	@Override
	public boolean hasParameters()
	{
		return true;
	}
	
	@Override
	public boolean canSetParameters()
	{
		return true;
	}
	
	@Override
	public List<DeviceActionParameter<?>> getParameters()
	{
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		
		parameters.add(retryClose);
		
		return parameters;
	}

	@Override
	public boolean canBePerformed()
	{
		return super.canBePerformed();
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException
	{
		// There is no try block here, so an APICommandException reaches the caller instead of
		// being printed as in the other actions.
		OpenCloseRsp result = device().closeShutter(retryClose.getValue());
		
		if (result == null)
		{
			// A null response is reported through the shared result helper, without the shutter
			// header.
			displayOperationResult(false, false);
		}
		else
		{
			displayBreak();
			display("Close Shutter Command Called");
			displayCommonBlock(result);
		}
	}
	
	@Override
	public String getToolTip()
	{
		return "";
	}	
	
}
