package com.valvoria.envoyhome.fujitsu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Device action that asks a Fujitsu device to clear its bill diagnosis data and keeps the response
 * for the caller.
 */
public class ClearBillDiagnosisData implements DeviceAction {		
	public static final String NAME = "Clear Bill Diagnosis Data";
	
	private IFujitsuDevice device;
	/**
	 * Holds the response of the last perform() call; it stays null until perform() has returned
	 * normally.
	 */
	private FujitsuBillDiagnosisRsp result;
	
	public ClearBillDiagnosisData(IFujitsuDevice device) {
		this.device = device;
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getName() */
	public String getName() {
		return NAME;
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#hasParameters() */
	public boolean hasParameters() {
		return false;
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#getParameters() */
	public List<DeviceActionParameter<?>> getParameters() {
		return null;
	}

	/* @see com.valvoria.envoyhome.models.DeviceAction#canBePerformed() */
	public boolean canBePerformed() {
		return true;
	}

	public String getToolTip() {
		return "";
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		// If the call throws, result keeps its previous value, so getResult() may return a
		// response from an earlier run.
		result = device.clearBillDiagnosisData();
	}
	
	/**
	 * Returns the result from the method executed via the perform() method.
	 * This should be called after a successful call to perform().
	 * 
	 * @return the result from the execution of this method
	 */
	public FujitsuBillDiagnosisRsp getResult() {
		return result;
	}

}
