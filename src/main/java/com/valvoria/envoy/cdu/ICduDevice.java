/*
 * Declares the remote operations of a CDU device for Java RMI. It extends Remote, and every method
 * throws RemoteException as RMI requires, along with APICommandException for commands the device
 * rejects. CduOverRmi implements it by forwarding each call to CduDevice, which holds the checks.
 */
package com.valvoria.envoy.cdu;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.api.iface.cdu.Response;
import com.valvoria.envoy.api.iface.cdu.SensorStatusRsp;
import com.valvoria.envoy.api.iface.cdu.SetDispenseLimitPrm;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICduDevice extends Remote {

	/**
	 * The implementation accepts this only when the running version string contains DEVELOPMENT or
	 * SNAPSHOT.
	 */
	String inject(String command) throws RemoteException, APICommandException;
	Response initialize() throws RemoteException, APICommandException;
	VersionRsp version() throws RemoteException, APICommandException;
	SensorStatusRsp sensorStatus() throws RemoteException, APICommandException;
	DispenseRsp dispense(DispenseByPositionPrm prm) throws RemoteException, APICommandException;
	Response setInformation(SetInformationPrm prm) throws RemoteException, APICommandException;
	/**
	 * The implementation accepts limits from 1 to 149, and later dispense and multiDispense calls
	 * whose total note count exceeds it are refused with BADPARAMETER.
	 */
	void setDispenseLimit(SetDispenseLimitPrm prm) throws RemoteException, APICommandException;
	DispenseRsp multiDispense(DispenseByPositionPrm dispensePrm, DimensionByPositionPrm dimensionPrm) throws RemoteException, APICommandException;
}
