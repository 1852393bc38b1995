/*
 * Drives a CS-1 One over a CommLink. A poll asks for status, reads the last note validation when a
 * currency is configured, and passes the reply code to the shared CS1oneDeviceState, which turns
 * changes in that code into published events. Each command method builds a behavior from the same
 * link, state and log, then runs it through executeBehavior. That method pauses polling, waits out
 * any poll in progress, queues the behavior, waits for it to finish and resumes polling. A
 * communication error in a poll or command marks the connection lost, while other API errors reach
 * the caller; currency and port-address setters also update local state, the device registry and
 * the open socket.
 */
package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformationImpl;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.commlink.TCPClient;
import com.valvoria.envoy.cs1one.behaviors.ChangePassword;
import com.valvoria.envoy.cs1one.behaviors.Cs1OneBehavior;
import com.valvoria.envoy.cs1one.behaviors.GetLastNoteValidation;
import com.valvoria.envoy.cs1one.behaviors.GetNoteCountsByType;
import com.valvoria.envoy.cs1one.behaviors.GetOperatingMode;
import com.valvoria.envoy.cs1one.behaviors.GetSetActiveCurrency;
import com.valvoria.envoy.cs1one.behaviors.GetSetDoorOpenDelay;
import com.valvoria.envoy.cs1one.behaviors.GetSetNetworkMaskAddress;
import com.valvoria.envoy.cs1one.behaviors.GetSetNetworkPortAddress;
import com.valvoria.envoy.cs1one.behaviors.GetSetNetworkPortNumber;
import com.valvoria.envoy.cs1one.behaviors.GetSetSessionTimeout;
import com.valvoria.envoy.cs1one.behaviors.GetStatus;
import com.valvoria.envoy.cs1one.behaviors.GetValidationVersion;
import com.valvoria.envoy.cs1one.behaviors.OpenSafeDoor;
import com.valvoria.envoy.cs1one.behaviors.Poll;
import com.valvoria.envoy.cs1one.behaviors.ReadDeviceHistory;
import com.valvoria.envoy.cs1one.behaviors.Reboot;
import com.valvoria.envoy.cs1one.behaviors.ResetHardware;
import com.valvoria.envoy.cs1one.behaviors.ResetSoftware;
import com.valvoria.envoy.cs1one.behaviors.SetOperatingMode;
import com.valvoria.envoy.cs1one.behaviors.StartWelding;
import com.valvoria.envoy.cs1one.parameters.GetNoteCountsByTypePrm;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.service.devices.DeviceManager;
import com.valvoria.envoy.service.devices.DeviceState;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CS1oneDevice extends Device
{
	//-------------------------------------------------------------------------------------
	//	Constants.
	//-------------------------------------------------------------------------------------
	private static final String DEVICE_LOG_NAME = "cs1one";
	/**
	 * Every behavior this device creates logs through this one named logger, which is handed to
	 * each behavior's constructor.
	 */
	private static final Logger DEVICE_LOG = LogManager.getLogger(DEVICE_LOG_NAME);
    
    private static final EdgeOrientation EDGE_ORIENTATION = EdgeOrientation.SHORT;

	//-------------------------------------------------------------------------------------
	//	Member Variables.
	//-------------------------------------------------------------------------------------
	private CommLink communicationLink;
        /**
         * Shared with every behavior this device creates; it holds connection availability, the
         * polling flag, the configured currency and the last-note data from which events are
         * derived.
         */
        private CS1oneDeviceState deviceState;

    //-------------------------------------------------------------------------------------
    //	Constructors.
    //-------------------------------------------------------------------------------------

    CS1oneDevice(String registeredName, CommLink communicationLink, CS1oneDeviceState deviceState)
    {
        // The link goes to the base class and is also kept here, because every behavior and
        // dispose use it directly.
        super(registeredName, communicationLink);

        this.communicationLink = communicationLink;
        this.deviceState = deviceState;
    }
	
    //-------------------------------------------------------------------------------------
	//	Device Interface Implementation.
	//-------------------------------------------------------------------------------------
	@Override
	public DeviceType getDeviceType() { return DeviceType.CS1ONE; }

    @Override
    public DeviceState getDeviceState() { return deviceState; }
	
    //-------------------------------------------------------------------------------------
	//	Polling and Command Support.
	//-------------------------------------------------------------------------------------
        
    void setEventPublisher(Cs1OneEvents publisher)
    {
        // Events found by the state's transition checks go to this publisher; until it is set,
        // those checks skip publishing.
        deviceState.setPublisher(publisher);
    }

    /**
     * Logs only when the connection was still marked available, so repeated failures on an already
     * lost link do not flood the log; the state is told of the loss every time.
     */
    private void onConnectionLost()
    {
        if(deviceState.isConnectionAvailable())
        {

            DEVICE_LOG.error(String.format("The connection to %s was lost.", getRegisteredName()));
        }

        deviceState.connectionLost();
    }
    
    /**
     * Runs the last-note behavior directly on the calling thread rather than queueing it through
     * executeBehavior.
     */
    private void pollLastNoteValidation()
            throws APICommandException
    {
            // Get the last note validation info from the bill acceptor.
            GetLastNoteValidation behavior = new GetLastNoteValidation(communicationLink, deviceState, DEVICE_LOG);

            if(behavior.perform())
            {
                    LastNoteValidationRsp result = behavior.getResult();

                    if(result == null)
                    {
                        NoteType noteType = behavior.getNoteType();
                        
                        if(noteType != null)
                        {
                            switch(noteType)
                            {
                                default:
                                    break;
                            }
                        }
                    }
            }
    }

    @Override
    public void poll()
    {
            // onPollStart and onPollStop bracket the exchange; executeBehavior waits on
            // isBeingPolled before queuing, so a command does not start while this poll is still
            // under way.
            deviceState.onPollStart();

            // Captured before the exchange, so a failed poll logs a warning only if the connection
            // was considered up when the poll began; polls of a lost link stay quiet.
            boolean logError = deviceState.isConnectionAvailable();

            Poll behavior = new Poll(communicationLink, deviceState, DEVICE_LOG);

            try
            {
                    if(behavior.perform())
                    {
                            StatusRsp result = behavior.getResult();

                            // Are we configured for a currency code?
                            if(deviceState.getCurrencyCode() != null)
                            {
                                    // Only runs once a currency is known, which getActiveCurrency
                                    // or setActiveCurrency record in the state from the device's
                                    // reply.
                                    pollLastNoteValidation();
                            }

                            // Detect and publish events.
                            deviceState.detectAndPublishEvents(result.getReplyCode(), true);
                    }

                    // onPollStop is called here and again in the catch, so the polling flag is
                    // cleared whether perform returns false or throws an APICommandException.
                    deviceState.onPollStop();
            }
            catch(APICommandException exAPIC)
            {
                    if(logError)
                    {
                            DEVICE_LOG.warn("Error polling the device: ", exAPIC);
                    }

                    deviceState.onPollStop();

                    // Only COMMERROR is treated as a lost connection and swallowed; any other
                    // envoy error is rethrown, and because poll declares no throws clause,
                    // APICommandException must be unchecked.
                    if(exAPIC.getEnvoyError() != EnvoyError.COMMERROR)
                    {
                        throw exAPIC;
                    }
                    else
                    {
                        onConnectionLost();
                    }
            }
    }

	/**
	 * Returns false for a null behavior or when queueing yields no execution id. It returns true
	 * when the queued behavior finishes without recording an exception, and otherwise throws that
	 * recorded exception. The command methods below treat false as "no result" and return null.
	 */
	boolean executeBehavior(Cs1OneBehavior behavior)
    {
            if(behavior == null)
            {
                    return false;
            }

            // Pause the polling thread.
            suspendPolling(false);

            // Busy-waits in 100 ms steps, with no timeout, until a poll already under way
            // finishes, so the behavior never interleaves with that poll on the link.
            while(deviceState.isBeingPolled()){ delayMS(100); }

            // Queue the behavior for execution and watch the return status.
            String executionId = queueBehavior(behavior);
            
            // A null id means the behavior was not queued; the wait and the exception check are
            // then skipped and the method ends with false.
            boolean successful = (executionId != null);

            if(successful)
            {
                    waitForBehaviorExecutionCompletion(executionId);

                    successful = !encounteredException(executionId);
            }

            // Polling resumes before any recorded exception is rethrown, so a failing command
            // never leaves polling suspended.
            resumePolling();

            if(!successful)
            {
                // A communication failure first marks the connection lost, as poll does, and is
                // then rethrown like any other recorded error; with nothing recorded the method
                // just returns false.
                APICommandException exAPIC = getEncounteredException(executionId);
                
                if(exAPIC != null)
                {
                    if(exAPIC.getEnvoyError() == EnvoyError.COMMERROR)
                    {
                        onConnectionLost();
                    }
                    
                    throw exAPIC;
                }
            }

            return successful;
    }

	//-------------------------------------------------------------------------------------
	//	Public Interface.
	//-------------------------------------------------------------------------------------
        StatusRsp getStatus()
        throws APICommandException
        {
            GetStatus behavior = new GetStatus(communicationLink, deviceState, DEVICE_LOG);

            // Common command pattern: the behavior's parsed reply when executeBehavior reports
            // success, null when it returns false, and recorded errors thrown from
            // executeBehavior.
            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        OperatingModeRsp getOperatingMode()
        throws APICommandException
        {
            GetOperatingMode behavior = new GetOperatingMode(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp setOperatingMode(SetOperatingModePrm parameters)
        throws APICommandException
        {
            SetOperatingMode behavior = new SetOperatingMode(communicationLink, deviceState, DEVICE_LOG, parameters);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        ValidationVersionRsp getValidationVersion()
        throws APICommandException
        {
            GetValidationVersion behavior = new GetValidationVersion(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp resetSoftware()
        throws APICommandException
        {
            ResetSoftware behavior = new ResetSoftware(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        ActiveCurrencyRsp getActiveCurrency()
        throws APICommandException
        {
            GetSetActiveCurrency behavior = new GetSetActiveCurrency(communicationLink, deviceState, DEVICE_LOG);
            
            ActiveCurrencyRsp result = null;

            if(executeBehavior(behavior))
            {
                result = behavior.getResult();
                
                if(result != null)
                {
                    // Storing the reported currency enables last-note polling in poll, and the
                    // state drops a remembered last note whose currency differs from it.
                    deviceState.setCurrencyCode(result.getActiveCurrency());
                }
            }

            return result;
        }

        ActiveCurrencyRsp setActiveCurrency(SetActiveCurrencyPrm parameters)
        throws APICommandException
        {
            // Same behavior class as the getter; passing parameters makes it a set, and the
            // currency stored afterwards is the one in the device's reply, not the requested one.
            GetSetActiveCurrency behavior = new GetSetActiveCurrency(communicationLink, deviceState, DEVICE_LOG, parameters);

            ActiveCurrencyRsp result = null;
            
            if(executeBehavior(behavior))
            {
            	result = behavior.getResult();
            	
            	if(result != null)
            	{
            		deviceState.setCurrencyCode(result.getActiveCurrency());
            	}
            }

            return result;
        }

        NoteCountsByTypeRsp getNoteCountsByType(GetNoteCountsByTypePrm parameters)
        throws APICommandException
        {
            GetNoteCountsByType behavior = new GetNoteCountsByType(communicationLink, deviceState, DEVICE_LOG, parameters);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp changePassword(ChangePasswordPrm parameters)
        throws APICommandException
        {
            ChangePassword behavior = new ChangePassword(communicationLink, deviceState, DEVICE_LOG, parameters);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        LastNoteValidationRsp getLastNoteValidation()
            throws APICommandException
        {
            GetLastNoteValidation behavior = new GetLastNoteValidation(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp startWelding()
        throws APICommandException
        {
            StartWelding behavior = new StartWelding(communicationLink, deviceState, DEVICE_LOG);

            CommonRsp result = null;
            
            if(executeBehavior(behavior))
            {
            	result = behavior.getResult();
            	
            	if(result != null)
            	{
                    // These two reply codes are turned into a BADSTATE exception instead of being
                    // returned; every other reply code comes back to the caller in the result.
                    switch(result.getReplyCode())
                    {
                    	case SOLDER_SAFE_OPEN_ERROR:
                    	case SOLDER_BAG_NOT_PRESENT_ERROR:
                            throw new APICommandException(EnvoyError.BADSTATE);
                        default:
                            break;
                    }
            	}
            }

            return result;
        }

        CommonRsp openSafeDoor()
        throws APICommandException
        {
            OpenSafeDoor behavior = new OpenSafeDoor(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        SessionTimeoutRsp setSessionTimeout(SetSessionTimeoutPrm parameters)
        throws APICommandException
        {
            GetSetSessionTimeout behavior = new GetSetSessionTimeout(communicationLink, deviceState, DEVICE_LOG, parameters);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        DoorOpenDelayRsp setDoorOpenDelay(SetDoorOpenDelayPrm parameters)
        throws APICommandException
        {
            GetSetDoorOpenDelay behavior = new GetSetDoorOpenDelay(communicationLink, deviceState, DEVICE_LOG, parameters);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp resetHardware()
        throws APICommandException
        {
            ResetHardware behavior = new ResetHardware(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        NetworkAddressRsp getNetworkPortAddress()
        throws APICommandException
        {
            GetSetNetworkPortAddress behavior = new GetSetNetworkPortAddress(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        /**
         * Reads the current address first, so that the registry entry keyed by the old host
         * address can be found before the device changes it. After a successful set the device is
         * rebooted, the entry is re-registered under the same name with the new address, and a TCP
         * link is reconnected to the new address on its old port.
         */
        NetworkAddressRsp setNetworkPortAddress(SetNetworkAddressPrm parameters)
        throws APICommandException
        {
            GetSetNetworkPortAddress behavior = new GetSetNetworkPortAddress(communicationLink, deviceState, DEVICE_LOG, parameters);
            
            NetworkAddressRsp result = null;
            
            NetworkDeviceInformationImpl ndii = null;
            
            // This query goes through executeBehavior as well, so it completes before the set
            // behavior is queued.
            String currentPortAddress = getNetworkPortAddress().getNetworkAddress();
            
            String updatedPortAddress = parameters.getNetworkAddress();
            
            // A null name means no registered device uses this host address, and the registry
            // update below is then skipped.
            String networkDeviceName = DeviceManager.getRegisteredDeviceNameByHostAddress(currentPortAddress);
            
            if(networkDeviceName != null)
            {
                DeviceInformation di = DeviceManager.getRegisteredDeviceInformation(networkDeviceName);
                
                // The registered information is cast to the network implementation; any other
                // information type fails the cast here.
                ndii = (NetworkDeviceInformationImpl)di;
            }
            
            if(executeBehavior(behavior))
            {
                result = behavior.getResult();
                
                // Reboot the CS-1 One.
                reboot();

                // Update the device manager information.
                if(ndii != null)
                {
                    ndii.setHostAddress(updatedPortAddress);
                    
                    // Unregistering and then registering replaces the entry under the same name,
                    // now carrying the updated host address.
                    DeviceManager.unregister(networkDeviceName);
                    DeviceManager.register(networkDeviceName, ndii);
                }

                // Update the open socket.
                if(communicationLink instanceof TCPClient)
                {
                    // Only a TCP link is reconnected, keeping its port number and changing just
                    // the host; other link types are left as they are.
                    TCPClient tcpClient = (TCPClient)communicationLink;
                    
                    tcpClient.closePort();
                    tcpClient.init(updatedPortAddress, tcpClient.getPort());
                    tcpClient.openPort();
                }
            }
            
            return result;
        }

        NetworkAddressRsp getNetworkMaskAddress()
        throws APICommandException
        {
            GetSetNetworkMaskAddress behavior = new GetSetNetworkMaskAddress(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        NetworkAddressRsp setNetworkMaskAddress(SetNetworkAddressPrm parameters)
        throws APICommandException
        {
            GetSetNetworkMaskAddress behavior = new GetSetNetworkMaskAddress(communicationLink, deviceState, DEVICE_LOG, parameters);

            // Unlike the port-address setter, changing the mask triggers no reboot, registry
            // update or reconnect.
            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        NetworkPortNumberRsp getNetworkPortNumber()
            throws APICommandException
        {
            GetSetNetworkPortNumber behavior = new GetSetNetworkPortNumber(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

        CommonRsp reboot()
            throws APICommandException
        {
            Reboot behavior = new Reboot(communicationLink, deviceState, DEVICE_LOG);

            CommonRsp result = null;
            
            // Also called by setNetworkPortAddress after a successful address change; the result
            // stays null when executeBehavior returns false.
            if(executeBehavior(behavior))
            {
            	result = behavior.getResult();
            }

            return result;
        }

        DeviceHistoryRsp readDeviceHistory()
            throws APICommandException
        {
            ReadDeviceHistory behavior = new ReadDeviceHistory(communicationLink, deviceState, DEVICE_LOG);

            return executeBehavior(behavior) ? behavior.getResult() : null;
        }

	@Override
	public synchronized void dispose()
	{
		// Polling is suspended before the port closes, and the base dispose runs last;
		// synchronized keeps concurrent dispose calls from interleaving.
		suspendPolling(true);
		
		// Close the port so things can shut down.
		communicationLink.closePort();

		// Call the superclass dispose.
		super.dispose();
	}

    public EdgeOrientation getEdgeOrientation()
    {
        // Every instance reports the same short-edge orientation from the class constant.
        return EDGE_ORIENTATION;
    }
}
