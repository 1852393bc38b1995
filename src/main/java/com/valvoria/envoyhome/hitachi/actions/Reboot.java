/*
 * Reboots the HCM2 and prints the common response block, or a not-successful notice when no
 * response comes back.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class Reboot  extends Hcm2Action {
	public final static String NAME = "Reboot";

	public Reboot(IHCM2Device device, ConsoleOutput output) {
		super(device, output);
	}

	@Override
	public String getName(){
		return NAME;
	}

	@Override
	public void perform() throws RemoteException, APICommandException{
		Response result = device().reboot();
		// Only a non-null response goes on to the full report with the common block.
		if (result == null){
			displayOperationResult(false, false);
		}else{
			displayRebootResults(result);
		}
	}
	
	@Override
	public String getToolTip() {
		return "";
	}

	private void displayRebootResults(Response response){
		if(response == null){
			display("Reboot not successful.");
		}else{
			displayBreak();
			display("Reboot Command Called");
			display("");
			displayCommonBlock(response);
		}
	}
}
