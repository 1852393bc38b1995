/*
 * Opens the HCM2 shutter without parameters and prints the device's common response block, or a
 * not-successful notice when the device returns null.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * Performs a Hitachi Open Shutter Operation
 */
public class OpenShutter extends Hcm2Action {
	public static final String NAME = "Open Shutter";
	
	public OpenShutter(IHCM2Device device, ConsoleOutput output) {
		super(device, output);
	}

	@Override
	public String getName(){
		return NAME;
	}

	@Override
	public boolean hasParameters(){
		return false;
	}

	@Override
	public boolean canSetParameters(){
		return false;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters(){
		// Returns a new empty list rather than the base class's null.
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		return parameters;
	}

	@Override
	public boolean canBePerformed(){
		return super.canBePerformed();
	}
	
	@Override
	public void perform() throws RemoteException, APICommandException{
		Response result = device().openShutter();
		// A null response prints 'Operation: Not successful' and 'No response returned' in place
		// of the status block.
		if (result == null){
			displayOperationResult(false, false);
		}else{
			displayBreak();
			display("Open Shutter Command Called");
			displayCommonBlock(result);
		}
	}
	
	@Override
	public String getToolTip() {
		return "";
	}
}
