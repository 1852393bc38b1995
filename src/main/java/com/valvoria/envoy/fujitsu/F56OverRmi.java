/*
 * Remote-facing wrapper for an F56Device. It forwards transport and retrieve to the wrapped device
 * through a typed reference and installs ClearDataOnBillDiagnosisDiffers. Bill diagnosis
 * mismatches are decided with F53Error, the same error type F56Device inherits from F53Device for
 * its empty-position updates.
 */
package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.api.iface.IF56Device;
import com.valvoria.envoy.fujitsu.strategies.ClearDataOnBillDiagnosisDiffers;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class F56OverRmi extends FujitsuDeviceOverRmi implements IF56Device {
	
	/**
	 * Kept with its concrete type because transportBills and retrieveBills are declared on
	 * F56Device, not on F53Device.
	 */
	private F56Device f56;
	
	public F56OverRmi(F56Device f56) throws RemoteException, MalformedURLException {
		super(f56);
		this.f56=f56;
		setBillDiagnosisDiffersStrategy(new ClearDataOnBillDiagnosisDiffers());
	}
	
	@Override
	public FujitsuCommonRsp transportBills(FujitsuTransportPrm parameters) throws RemoteException, APICommandException {
		return f56.transportBills(parameters);
	}
	
	@Override
	public FujitsuCommonRsp retrieveBills(FujitsuRetrievePrm parameters) throws RemoteException, APICommandException {
		return f56.retrieveBills(parameters);
	}
	
	@Override
	protected boolean isBillDiagnosisDiffers(int errorCode) {
		
		// F53Error is used because F56Device extends F53Device; only the eight listed codes give
		// true, and null or any other code gives false.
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
