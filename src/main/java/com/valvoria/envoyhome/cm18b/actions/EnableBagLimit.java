/*
 * Within an open session, sends a yes/no choice for the bag limit to a CM18B and keeps the
 * option-one config response.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoyhome.cm18.parameters.YesNoParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class EnableBagLimit extends Cm18BSessionAction {

	public static final String NAME = "Enable Bag Limit";
	private static final String TOOLTIP = "A session must be opened first.";
	
	/**
	 * The single parameter returned by getParameters, labelled "Enabled".
	 */
	private YesNoParameter yesNoParameter = new YesNoParameter("Enabled");
	private CM18OptionOneConfigResponse result = null;

	public EnableBagLimit(CM18B cm18B) {
		super(cm18B, NAME);
	}
	
	@Override
	public boolean hasParameters() { return true; }

	@Override
	public boolean canBePerformed() {
		// A value of -1 or lower blocks the action, as does a failing base check.
		return !(super.canBePerformed()) || yesNoParameter.getValue() <= -1
				? false
				: true;
	}
	
	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters =
			new ArrayList<DeviceActionParameter<?>>(0);

		parameters.add(yesNoParameter);
		return parameters;
	}
	
	@Override
	public void perform() throws RemoteException {
		// The selected option goes to the device; if the call throws, result keeps its prior
		// value.
		result = getCm18B().enableBagLimit(yesNoParameter.getSelectedOption());
	}
	
	public CM18OptionOneConfigResponse getResult() { return result; }
	
	@Override
	public String getToolTip() {
		return TOOLTIP;
	}

}
