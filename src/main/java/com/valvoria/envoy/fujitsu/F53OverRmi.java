/*
 * Remote-facing wrapper around an F53Device. It installs ClearDataOnBillDiagnosisDiffers and tells
 * the base class which F53 error codes count as a bill diagnosis mismatch.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.IF53Device;
import com.valvoria.envoy.fujitsu.strategies.ClearDataOnBillDiagnosisDiffers;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class F53OverRmi extends FujitsuDeviceOverRmi implements IF53Device {
	
	public F53OverRmi(F53Device f53) throws RemoteException, MalformedURLException {
		super(f53);
		setBillDiagnosisDiffersStrategy(new ClearDataOnBillDiagnosisDiffers());
	}
	
	@Override
	protected boolean isBillDiagnosisDiffers(int errorCode) {
		
		// A null from fromInt returns false. The eight listed codes set true before falling into
		// the empty default; every other code stays false.
		boolean billDiagnosisDiffers = false;
		F53Error error = F53Error.fromInt(errorCode);
		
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
