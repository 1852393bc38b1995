/*
 * Resets the HCM2 with the reset type chosen in its single ResetTypes parameter, then prints the
 * common block and the stacked and fed counts. Changes to that parameter are forwarded through
 * onChange to the action's own listener. The action can run only once a type is selected.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.ResetPrm;
import com.valvoria.envoy.api.iface.hitachi.ResetRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.ResetTypes;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class Reset extends Hcm2Action {
	public final static String NAME = "Reset";
	
	private ResetTypes resetTypes = new ResetTypes();

	public Reset(IHCM2Device device, ConsoleOutput output) {
		super(device, output);
		// Forwards every change of the reset type selection to this action's own listener.
		resetTypes.setChangedListener(this::onChange);
	}

	@Override
	public String getName(){
		return NAME;
	}

	@Override
	public boolean hasParameters(){
		return true;
	}

	@Override
	public boolean canSetParameters(){
		// Parameters can be set only when at least one reset type is offered.
		return (0 < resetTypes.getOptionsListCount());
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters(){
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(resetTypes);
		return parameters;
	}

	@Override
	public boolean canBePerformed(){
		String resetTypesSelectedOption = resetTypes.getSelectedOption();
		// A selected option of zero length means nothing is chosen, so the command stays disabled.
		return super.canBePerformed() &&
				(resetTypesSelectedOption.length() > 0);
	}


	@Override
	public void perform() throws RemoteException, APICommandException{
		String selectedOption = resetTypes.getSelectedOption();
		try {
			ResetPrm resetPrm = new ResetPrm(selectedOption);
			ResetRsp result = device().reset(resetPrm);
			if (result == null){
				displayOperationResult(false, false);
			}else{
				displayReset(result);
			}
		} catch(APICommandException e){
			displayAPICommandException(NAME, e.getMessage());
		}
	}
	
	@Override
	public String getToolTip() {
		return "";
	}

	private void displayReset(ResetRsp response){
		displayBreak();
		display("Reset Command Called");
		display("Reset Type", resetTypes.getSelectedOption());
		displayCommonBlock(response);

		display("");
		displayTotalStackedFed(response);
	}
}
