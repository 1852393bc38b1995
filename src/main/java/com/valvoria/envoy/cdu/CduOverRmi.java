/*
 * Publishes a CduDevice over Java RMI by registering under the device's registered name and
 * implementing ICduDevice. Every remote call is forwarded to the same-named method of the wrapped
 * device, whose result or APICommandException goes back to the caller unchanged. Sharing the
 * device's package is what lets it reach those package-private methods. It adds no checks of its
 * own, so the dispense limit and the development-version check stay in CduDevice.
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
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.rmi.RemoteException;

public class CduOverRmi extends RmiDeviceServer implements ICduDevice {

	/**
	 * The single device every call is forwarded to; it is set once in the constructor.
	 */
	private CduDevice device;

	public CduOverRmi(CduDevice device) throws RemoteException {
		// The server name is taken from the device, so the device must already exist when this
		// wrapper is built.
		super(device.getRegisteredName());
		this.device = device;
	}

	@Override
	public String inject(String command) throws RemoteException, APICommandException {
		return device.inject(command);
	}

	@Override
	public Response initialize() throws RemoteException, APICommandException {
		return device.initialize();
	}

	@Override
	public VersionRsp version() throws RemoteException, APICommandException {
		return device.version();
	}

	@Override
	public SensorStatusRsp sensorStatus() throws RemoteException, APICommandException {
		return device.sensorStatus();
	}

	@Override
	public DispenseRsp dispense(DispenseByPositionPrm prm) throws RemoteException, APICommandException {
		return device.dispense(prm);
	}

	@Override
	public Response setInformation(SetInformationPrm prm) throws RemoteException, APICommandException {
		return device.setInformation(prm);
	}

	@Override
	public void setDispenseLimit(SetDispenseLimitPrm prm) throws RemoteException, APICommandException {
		// The limit is stored on the wrapped device, so it applies to every later dispense and
		// multiDispense through this server.
		device.setDispenseLimit(prm);
	}

	@Override
	public DispenseRsp multiDispense(DispenseByPositionPrm dispensePrm, DimensionByPositionPrm dimensionPrm) throws RemoteException, APICommandException {
		return device.multiDispense(dispensePrm, dimensionPrm);
	}
}
