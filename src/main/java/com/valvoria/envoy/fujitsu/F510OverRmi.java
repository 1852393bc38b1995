/*
 * Remote-facing wrapper for an F510Device that forwards the transport and retrieve calls unchanged
 * to the wrapped device. It also installs ClearDataOnBillDiagnosisDiffers and decides which F510
 * error codes count as a bill diagnosis mismatch.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.F510Error;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.api.iface.IF510Device;
import com.valvoria.envoy.fujitsu.strategies.ClearDataOnBillDiagnosisDiffers;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class F510OverRmi extends FujitsuDeviceOverRmi implements IF510Device {
	
	/**
	 * The same device given to super, kept with its concrete type so the F510 transport and
	 * retrieve methods can be called.
	 */
	private F510Device f510;
	
	public F510OverRmi(F510Device f510) throws RemoteException, MalformedURLException {
		super(f510);
		this.f510=f510;
		setBillDiagnosisDiffersStrategy(new ClearDataOnBillDiagnosisDiffers());
	}
	
	@Override
	public FujitsuCommonRsp transportBills(FujitsuTransportPrm parameters) throws RemoteException, APICommandException {
		return f510.transportBills(parameters);
	}
	
	@Override
	public FujitsuCommonRsp retrieveBills(FujitsuRetrievePrm parameters) throws RemoteException, APICommandException {
		return f510.retrieveBills(parameters);
	}
	
	@Override
	protected boolean isBillDiagnosisDiffers(int errorCode) {
		
		// Only the eight listed codes give true; they fall through into the empty default
		// harmlessly, and a null from fromInt or any other code gives false.
		boolean billDiagnosisDiffers = false;
		F510Error error = F510Error.fromInt(errorCode);
		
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
