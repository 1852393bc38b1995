/*
 * Adds one remote setter for a BillDiagnosisDiffersStrategy to the shared Fujitsu device
 * operations.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.fujitsu.strategies.BillDiagnosisDiffersStrategy;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IF53Device extends IFujitsuDevice, Remote
{
	void setBillDiagnosisDiffersStrategy(BillDiagnosisDiffersStrategy strategy) throws RemoteException, APICommandException;
}
