/*
 * Sends a free-form command string, taken from its one parameter, to the HCM2 and prints what came
 * back. perform reads the parameter, calls inject, keeps the reply in result, and prints a report
 * that echoes the sent command next to the reply.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.InjectParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class Inject extends Hcm2Action {
	public final static String NAME = "Inject Command";
	/**
	 * The only parameter; its current value is read each time perform runs.
	 */
	private InjectParameter command = new InjectParameter();
	private String result;

	public Inject(IHCM2Device hcm2, ConsoleOutput consoleOutput) {
		super(hcm2, consoleOutput);
	}

	@Override
	public boolean hasParameters(){
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters(){
		List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
		parameters.add(command);
		return parameters;
	}

	@Override
	public void perform() throws   RemoteException, APICommandException {
		String commandStr = command.getValue();
		result = getHcm2().inject(commandStr);
		displayInjectResults(result);
	}


	/**
	 * Null until perform has completed once; after that it holds the last reply.
	 */
	public String getResult() {
		return result;
	}

	@Override
	public String getName() {
		return NAME;
	}
	
	@Override
	public String getToolTip() {
		return "";
	}

	private void displayInjectResults(String result){
		displayBreak();
		display("Inject Command Called");
		display("");
		display("Command Sent", command.getValue());

		display("");
		// A null or empty reply is reported as no response.
		if (result != null && !result.isEmpty()){
			display("Response", result);
		}else{
			display("No response from HCM2.");
		}
		display("");
	}
}
