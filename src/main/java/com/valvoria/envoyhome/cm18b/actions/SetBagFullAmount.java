/*
 * Sends a bag full amount to the CM18B device. The action owns one BagFullAmountParameter, which
 * getParameters exposes for editing. perform reads its current Integer, passes it to the device
 * and stores the reply for getResult, which stays null until a perform call completes without
 * throwing.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoyhome.cm18b.parameters.BagFullAmountParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets CM18B's bag full amount.
 */
public class SetBagFullAmount extends Cm18BAction {

	public static final String NAME = "Set Bag Full Amount";

	private BagFullAmountParameter bagFullAmountParameter;

	/**
	 * The result from performing this action.
	 */
	private CM18CashDataRsp result;


	public SetBagFullAmount(CM18B cm18B) {
		super(cm18B, NAME);
		this.bagFullAmountParameter = new BagFullAmountParameter();
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
		parameters.add(bagFullAmountParameter);
		return parameters;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The amount is read when perform runs, so it is whatever the parameter holds at that
		// moment: 0 if it was never edited or after reset.
		Integer bagFullAmount = bagFullAmountParameter.getValue();
		result = getCm18B().setBagFullAmount(bagFullAmount);
	}

	/**
	 * @return Result from performing this action.
	 */
	public CM18CashDataRsp getResult() {
		return result;
	}
}
