/*
 * Sends a bag almost full limit to the CM18B device. The action owns one
 * BagAlmostFullLimitParameter and exposes it through getParameters so its value can be edited.
 * perform reads that value, passes it to the device and stores the reply for getResult, which
 * returns null until a perform call completes.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BCashDataRsp;
import com.valvoria.envoyhome.cm18b.parameters.BagAlmostFullLimitParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the CM18B's Bag Almost Full Limit.
 */
public class SetBagAlmostFullLimit extends Cm18BAction {

	public static final String NAME = "Set Bag Almost Full Limit";

	/**
	 * Created once in the constructor and reused, so an edited limit stays in effect across
	 * repeated perform calls until the parameter is reset.
	 */
	private BagAlmostFullLimitParameter bagAlmostFullLimitParameter;
	private CM18BCashDataRsp result;


	public SetBagAlmostFullLimit(CM18B cm18B) {
		super(cm18B, NAME);
		bagAlmostFullLimitParameter = new BagAlmostFullLimitParameter();
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
		parameters.add(bagAlmostFullLimitParameter);
		return parameters;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The limit is read when perform runs. If the device call throws, result is not reassigned
		// and keeps any earlier reply.
		result = getCm18B().setBagAlmostFullLimit(bagAlmostFullLimitParameter.getValue());
	}

	/**
	 * @return Result from performing this action.
	 */
	public CM18BCashDataRsp getResult() {
		return result;
	}
}
