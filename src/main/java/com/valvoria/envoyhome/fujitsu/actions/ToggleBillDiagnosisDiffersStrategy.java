/*
 * Installs or removes a bill-diagnosis-differs strategy on a Fujitsu device as an action that
 * takes no parameters. The choice is fixed at construction by the setStrategy flag. perform()
 * builds a ClearDataOnBillDiagnosisDiffers instance when the flag is true and passes null when it
 * is false. It then hands the strategy to whichever of the four device interfaces the device
 * implements, and a device implementing none of them is left untouched.
 */
package com.valvoria.envoyhome.fujitsu.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.IF400Device;
import com.valvoria.envoy.api.iface.IF510Device;
import com.valvoria.envoy.api.iface.IF53Device;
import com.valvoria.envoy.api.iface.IF56Device;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoy.fujitsu.strategies.BillDiagnosisDiffersStrategy;
import com.valvoria.envoy.fujitsu.strategies.ClearDataOnBillDiagnosisDiffers;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Used to set or remove the bill diagnosis differs strategy in a Fujitsu device.
 */
public class ToggleBillDiagnosisDiffersStrategy implements DeviceAction {
	public static final String NAME = "Toggle Bill Diagnosis Differs Strategy";
	
	private IFujitsuDevice device;
	/**
	 * True installs a new strategy on each perform(); false clears it by passing null to the
	 * device.
	 */
	private boolean setStrategy;
	
	public ToggleBillDiagnosisDiffersStrategy(IFujitsuDevice device, boolean setStrategy) {
		this.device = device;
		this.setStrategy = setStrategy;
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
		// Always reports true, even when the device matches none of the four interfaces, in which
		// case perform() does nothing.
		return true;	
	}

	public String getToolTip() {
		return "";
	}
	
	/* @see com.valvoria.envoyhome.models.DeviceAction#perform() */
	public void perform() throws RemoteException, APICommandException {
		// A fresh strategy object is created on every call, so repeated performs never share one
		// instance.
		BillDiagnosisDiffersStrategy strategy = setStrategy ? new ClearDataOnBillDiagnosisDiffers() : null;
		// The first matching interface in this chain wins, so a device implementing more than one
		// of them is set only through the earliest one listed.
		if (device instanceof IF53Device) {
			((IF53Device) device).setBillDiagnosisDiffersStrategy(strategy);
		} else if (device instanceof IF56Device) {
			((IF56Device) device).setBillDiagnosisDiffersStrategy(strategy);
		} else if (device instanceof IF400Device) {
			((IF400Device) device).setBillDiagnosisDiffersStrategy(strategy);
		} else if (device instanceof IF510Device) {
			((IF510Device) device).setBillDiagnosisDiffersStrategy(strategy);
		}
	}

}
