/*
 * Exposes an Om61 under the OM61 remote interface by passing the device to Cm18BOverRmi, whose
 * constructor may throw RemoteException or MalformedURLException.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.devices.cm18.OM61;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class Om61OverRmi extends Cm18BOverRmi implements OM61 {
	public Om61OverRmi(Om61 device) throws RemoteException, MalformedURLException {
		super(device);
	}
}
