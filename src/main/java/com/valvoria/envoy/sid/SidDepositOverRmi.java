/*
 * Exposes a SidDeposit device over RMI by forwarding each ISidDeposit call to the wrapped device.
 * Each method logs the call with the device's registered name and the method name, adding the
 * parameters for depositNotes and uploadFirmware. It then runs the device method and logs the
 * result under the marker that the first log call returned. If the device method throws, the
 * finish entry is not written and the exception reaches the remote caller. The start-up and
 * shut-down hooks do nothing.
 */
package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.service.logging.APILog;
import com.valvoria.envoy.service.servers.RmiDeviceServer;

import java.net.MalformedURLException;
import java.rmi.RemoteException;

public class SidDepositOverRmi extends RmiDeviceServer implements ISidDeposit
{
	/**
	 * Remote calls arrive on RMI threads. The device's depositNotes, sealBag and uploadFirmware
	 * methods are synchronized, so concurrent calls to those run one at a time.
	 */
	private SidDeposit sid;
	/**
	 * One logger is shared by every server instance.
	 */
	private static APILog apiLog = APILog.getInstance();

	/**
	 * Creates the RMI server for the given SID device.
	 * 
	 * @param sid the Sid to create the server for.
	 *
	 * @throws RemoteException any error occurs during the RMI communication.
	 * @throws MalformedURLException
	 */
	public SidDepositOverRmi(SidDeposit sid) throws RemoteException, MalformedURLException
	{
		// The server is registered under the device's registered name, so the device must be
		// non-null here.
		super(sid.getRegisteredName());
		this.sid = sid;
	}

	/*
	 * @see com.valvoria.envoy.service.servers.RmiDeviceServer#onStartUp()
	 */
	@Override
	protected void onStartUp()
	{
		// Nothing to do on start up.
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#getStatus()
	 */
	@Override
	public StatusRsp getStatus() throws RemoteException
	{
		// The marker pairs this start entry with its finish entry when remote calls overlap.
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "getStatus");
		// The device returns null when its status behavior fails, and that null is logged and
		// returned unchanged.
		StatusRsp statusRsp = sid.getStatus();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#getNoteCountByType()
	 */
	@Override
	public GetNoteCountsByTypeRsp getNoteCountByType() throws RemoteException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "getNoteCountByType");
		GetNoteCountsByTypeRsp statusRsp = sid.getNoteCountByType();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#resetDevice()
	 */
	@Override
	public StatusRsp resetDevice() throws RemoteException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "resetDevice");
		StatusRsp statusRsp = sid.resetDevice();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#getConfiguration()
	 */
	@Override
	public GetConfigurationRsp getConfiguration() throws RemoteException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "getConfiguration");
		// Besides returning the configuration, the device copies each slot's currency into its own
		// state.
		GetConfigurationRsp statusRsp = sid.getConfiguration();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#depositNotes(com.valvoria.envoy.sid.DepositNotesPrm)
	 */
	@Override
	public DepositNotesRsp depositNotes(DepositNotesPrm parameters) throws RemoteException, APICommandException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "depositNotes", parameters);
		// An APICommandException skips the finish log and propagates to the remote caller.
		DepositNotesRsp depositNotesRsp = sid.depositNotes(parameters);
		apiLog.deviceApiCallFinished(callMarker, depositNotesRsp);
		return depositNotesRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#sealBag()
	 */
	@Override
	public StatusRsp sealBag() throws RemoteException, APICommandException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "sealBag");
		// Throws BADSTATE when the door is open, the lock was not opened with the correct code, or
		// no bag is present.
		StatusRsp statusRsp = sid.sealBag();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#openSafe()
	 */
	@Override
	public StatusRsp openSafe() throws RemoteException, APICommandException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "openSafe");
		// Throws NOT_SUPPORTED when the configuration lacks a door sensor or lock, and BADSTATE on
		// a wrong unlock code.
		StatusRsp statusRsp = sid.openSafe();
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.sid.ISidDeposit#uploadFirmware(com.valvoria.envoy.sid.UploadFirmwarePrm)
	 */
	@Override
	public Boolean uploadFirmware(UploadFirmwarePrm parameters) throws RemoteException, APICommandException
	{
		String callMarker = apiLog.deviceApiCalled(sid.getRegisteredName(), "uploadFirmware", parameters);
		// Yields FALSE when the upload behavior reports failure.
		Boolean statusRsp = sid.uploadFirmware(parameters);
		apiLog.deviceApiCallFinished(callMarker, statusRsp);
		return statusRsp;
	}

	/*
	 * @see com.valvoria.envoy.service.servers.RmiDeviceServer#onShutDown()
	 */
	@Override
	protected void onShutDown()
	{
		// Nothing to do on shut down.
	}
}
