package com.valvoria.envoyhome;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.listeners.DeviceActionPerformanceListener;
import com.valvoria.envoyhome.models.DeviceAction;

import java.rmi.RemoteException;

import javax.swing.SwingWorker;

public class DeviceActionWorker extends SwingWorker<Integer, Integer> {
	private Executor executor;
	private IDeviceAction oldDeviceAction;
	private DeviceAction deviceAction;
	private DeviceActionPerformanceListener listener;
	
	// Constructor used by Executor implementations
	public DeviceActionWorker(Executor executor, IDeviceAction deviceAction,
							  DeviceActionPerformanceListener listener) {
		this.executor = executor;
		this.oldDeviceAction = deviceAction;
		this.listener = listener;
	}
	
	// Alternative DeviceActionWorker constructor which doesn't use an executor
	public DeviceActionWorker(DeviceAction deviceAction, DeviceActionPerformanceListener listener) {
		this.deviceAction = deviceAction;
		this.listener = listener;
	}
	
	@Override
	protected Integer doInBackground() throws Exception {
		// The executor constructor leaves executor null and the DeviceAction constructor leaves
		// oldDeviceAction null, so the executor field selects the path.
		if (executor == null) {
			String deviceActionName = deviceAction.getName();
			
			try {
				deviceAction.perform();
				// The boolean tells the listener whether the action ended in an error.
				listener.onCompletion(deviceActionName, false);
			} catch (APICommandException apiCommandException) {
				listener.onAPICommandException(deviceActionName, apiCommandException);
				listener.onCompletion(deviceActionName, true);
			} catch (RemoteException remoteException) {
				listener.onRemoteException(deviceActionName, remoteException);
				listener.onCompletion(deviceActionName, true);
			}
		} else {
			// The listener has no error flag for an action object, so an exception from doAction
			// is reported as an error completion by the action's name before the SwingWorker keeps it.
			try {
				executor.doAction(oldDeviceAction);
			} catch (RuntimeException runtimeException) {
				listener.onCompletion(oldDeviceAction.getString(), true);
				throw runtimeException;
			}
			listener.onCompletion(oldDeviceAction);
		}
		
		// The returned value carries no meaning.
		return 1;
	}
}
