/*
 * Remote-facing wrapper around an F400Device. It installs ClearDataOnBillDiagnosisDiffers as the
 * bill-diagnosis strategy and tells the base class which F400 error codes count as a bill
 * diagnosis mismatch.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.F400Error;
import com.valvoria.envoy.api.iface.IF400Device;
import com.valvoria.envoy.fujitsu.strategies.ClearDataOnBillDiagnosisDiffers;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class F400OverRmi extends FujitsuDeviceOverRmi implements IF400Device {
	
	public F400OverRmi(F400Device f400) throws RemoteException, MalformedURLException {
		super(f400);
		setBillDiagnosisDiffersStrategy(new ClearDataOnBillDiagnosisDiffers());		
	}
	
	@Override
	protected boolean isBillDiagnosisDiffers(int errorCode) {
		
		// A null from fromInt skips the switch and returns false. The eight listed cases set true
		// and then fall into the empty default, which changes nothing.
		boolean billDiagnosisDiffers = false;
		F400Error error = F400Error.fromInt(errorCode);
		
		if(error != null) {
			switch(error) {
				case E1201:
				case E2201:
				case E3201:
				case E4201:
				case E1601:
				case E2601:
				case E3601:
				case E4601:
					billDiagnosisDiffers = true;
				default:
					//Note : No default works on purpose					
			}
		}
		
		return billDiagnosisDiffers;
	}

}
