package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.service.devices.Device;
import com.valvoria.envoy.sid.behaviors.DepositNotes;
import com.valvoria.envoy.sid.behaviors.EnableTestCurrency;
import com.valvoria.envoy.sid.behaviors.GetConfiguration;
import com.valvoria.envoy.sid.behaviors.GetLastNoteValidation;
import com.valvoria.envoy.sid.behaviors.GetNoteCountsByType;
import com.valvoria.envoy.sid.behaviors.GetStatus;
import com.valvoria.envoy.sid.behaviors.OpenSafeDoor;
import com.valvoria.envoy.sid.behaviors.PollStatus;
import com.valvoria.envoy.sid.behaviors.Reset;
import com.valvoria.envoy.sid.behaviors.SealBag;
import com.valvoria.envoy.sid.behaviors.SetDoublePickingValue;
import com.valvoria.envoy.sid.behaviors.UploadFirmware;

/**
 * Device wrapper for the deposit unit. Each operation suspends polling, runs a behavior over the
 * communication link and resumes polling afterwards, so poll traffic does not interleave with
 * command traffic.
 */
public class SidDeposit extends Device
{
	private static final String CANNOT_SEAL_WHEN_OPEN = "Cannot seal bag while door is open.";
	private static final String WRONG_UNLOCK_CODE = "Safe not unlocked with proper code or safe not present.";
	private static final String BAG_NOT_PRESENT = "Bag must be present before it can be sealed.";

	private CommLink communicationLink;
	private SidState deviceState;

	/**
	 * Constructor that initializes the device.
	 *
	 * @param registeredDeviceName
	 *            the device that al API behaviors can reference.
	 * @param communicationLink
	 *            the used to communicate to the device.
	 */
	SidDeposit(String registeredDeviceName, CommLink communicationLink)
	{
		super(registeredDeviceName, communicationLink);
		this.communicationLink = communicationLink;
		// The state object is keyed by the registered name and is shared by all behaviors created
		// from here.
		this.deviceState = new SidState(registeredDeviceName);
	}

	protected CommLink getCommunicationLink()
	{
		return communicationLink;
	}

	@Override
	public SidState getDeviceState()
	{
		return deviceState;
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.SID_DEPOSIT;
	}

	@Override
	public synchronized void poll()
	{
		// Synchronized so that a poll cannot overlap the synchronized deposit, seal and upload
		// operations.
		new PollStatus(this.communicationLink, this.deviceState).perform();
	}

	/**
	 * Obtain the status of the PsSafe. This is the same as the {@link CommandStatus} with additional elements.
	 *
	 * @return A {@link StatusRsp} with the status of the PsSafe.
	 */
	public StatusRsp getStatus()
	{
		StatusRsp response = null;
		// Polling is suspended for the duration of the command and resumed after it, whatever the
		// result.
		suspendPolling(false);
		GetStatus behavior = new GetStatus(communicationLink, deviceState);
		boolean successful = behavior.perform();

		if (successful)
		{
			// Returns null when the command fails; callers chaining calls on the result must
			// handle that.
			response = behavior.getResult();
		}
		resumePolling();
		return response;
	}

	/**
	 * Obtain a list of {@link Denomination} Contained on each currency.
	 *
	 * @return The number of notes for each currency in the depository.
	 */
	GetNoteCountsByTypeRsp getNoteCountByType()
	{
		GetNoteCountsByTypeRsp response = null;
		suspendPolling(false);

		// Configuration is refreshed first, because the behavior needs the current slot currencies
		// to group the counts.
		GetConfigurationRsp configRsp = getConfiguration();
		String deviceName = this.deviceState.getRegisteredName();
		// If getConfiguration failed, configRsp is null and no counts are requested.
		if (configRsp == null)
		{
			resumePolling();
			return response;
		}
		GetNoteCountsByType behavior = new GetNoteCountsByType(communicationLink, deviceName, configRsp.getCurrencyCodes());

		boolean successful = behavior.perform();

		if (successful)
		{
			response = behavior.getResult();
		}
		resumePolling();
		return response;
	}

	/**
	 * Perform the reset code in the PsSafe.
	 *
	 * @return the {@link StatusRsp} of the PsSafe.
	 */
	StatusRsp resetDevice()
	{
		StatusRsp response = null;
		suspendPolling(false);
		Reset behavior = new Reset(communicationLink, deviceState);
		boolean successful = behavior.perform();

		if (successful)
		{
			response = behavior.getResult();
		}
		resumePolling();

		return response;
	}

	/**
	 * Obtain the configuration of the PsSafe, currencies, banknotes sizes...
	 *
	 * @return the {@link GetConfigurationRsp} the configuration of the equipment.
	 */
	GetConfigurationRsp getConfiguration()
	{
		GetConfigurationRsp response = null;
		suspendPolling(false);
		String deviceName = this.deviceState.getRegisteredName();
		GetConfiguration behavior = new GetConfiguration(communicationLink, deviceName);
		boolean successful = behavior.perform();
		if (successful)
		{
			response = behavior.getResult();
			// Copies each slot's currency into the shared device state using 1-based slot numbers,
			// matching the range check in getCurrencyCodeForSlot.
			int slotCount = response.getCurrencySlotsCount();
			for (int i = 0; i < slotCount; i++)
			{
				this.deviceState.setCurrencyForSlot(i + 1, response.getCurrencyCodeForSlot(i + 1));
			}
		}
		resumePolling();
		return response;
	}

	private StatusRsp getLastNoteStatus()
	{
		StatusRsp response = null;
		suspendPolling(false);

		GetLastNoteValidation behavior = new GetLastNoteValidation(communicationLink, deviceState);
		boolean successful = behavior.perform();
		if (successful)
		{
			// The result is read from the shared device state, which the behavior updates, not
			// from the behavior itself.
			response = deviceState.getLastNoteRsp();
		}
		resumePolling();

		return response;
	}

	/**
	 * Sets the current session parameters in the PsSafe and starts a deposit process.
	 *
	 * @param parameters
	 *            with the information of amount of notes to deposit, the device and the currency to deposit.
	 * @return {@link DepositNotesRsp} with the result of the deposit operation.
	 *
	 * @throws APICommandException
	 *             if the currency is null.
	 */
	synchronized DepositNotesRsp depositNotes(DepositNotesPrm parameters) throws APICommandException
	{
		final DepositNotesRsp result = new DepositNotesRsp();
		suspendPolling(false);

		// The test currency and double picking settings are sent before the deposit starts; their
		// outcome is not checked.
		EnableTestCurrency enableTestCurrency = new EnableTestCurrency(communicationLink, deviceState);
		SetDoublePickingValue setDoublePickingValue = new SetDoublePickingValue(communicationLink, deviceState);
		DepositNotes depositNotes = new DepositNotes(communicationLink, deviceState);
		depositNotes.setParameters(parameters);

		// enable test currency.
		enableTestCurrency.perform();
		setDoublePickingValue.perform();
		boolean successful = depositNotes.perform();
		if (successful)
		{
			StatusRsp status = depositNotes.getResult();
			NoteValidation noteValidation;
			// Keeps collecting notes until the status shows the device is neither busy nor issuing
			// a double picking warning.
			while (true)
			{
				noteValidation = status.getNoteValidation();
				// A status reporting either a processed note or an error code is recorded, then
				// the next note is fetched.
				while (noteValidation.getProcessedNote() != null || noteValidation.hasErrorOccurred())
				{
					result.addNoteValidation(noteValidation);
					// Requests the last note validation before re-reading status, so each
					// following status shows the next note.
					getLastNoteStatus();
					status = getStatus();
					if (status == null)
					{
						break;
					}
					noteValidation = status.getNoteValidation();
				}
				// Status is re-read after the inner loop, and a new pass begins whenever the
				// device is still busy.
				status = getStatus();
				if (status == null)
				{
					break;
				}
				StatusCodes statusCode = status.getStatusCode();
				if (statusCode != StatusCodes.Busy && statusCode != StatusCodes.DoublePickingWarning)
				{
					break;
				}
			}
		}

		// Resume the poling.
		resumePolling();

		return result;
	}

	/**
	 * Determines why the bag cannot be sealed in the current state of the device.
	 *
	 * @param statusRsp previously received status from the device.
	 * 
	 * @return the reason why the bag cannot be sealed, or <code>null</code> if nothing prevents it.
	 */
	String getReasonWhySealBagCannotExecute(StatusRsp statusRsp)
	{
		String reason = null;

		// Without configuration, the door and lock checks are skipped and only bag presence is
		// checked.
		GetConfigurationRsp configRsp = getConfiguration();
		if (configRsp != null && statusRsp != null)
		{
			// the safe is not to be open when attempting to seal a bag
			if (configRsp.isDoorSensorPresent() && statusRsp.isDoorOpened())
			{
				reason = CANNOT_SEAL_WHEN_OPEN;
			}

			// the safe must be opened to seal a bag
			else if (configRsp.isLockPresent() && !statusRsp.wasLockOpenedWithCorrectCode())
			{
				reason = WRONG_UNLOCK_CODE;
			}
		}

		// the bag must be placed to seal it
		if (reason == null && statusRsp != null && !statusRsp.isBagPresent())
		{
			reason = BAG_NOT_PRESENT;
		}

		return reason;
	}

	/**
	 * If there is a bag present, then it puts the status of the bag to sealed.
	 *
	 * @return {@link StatusRsp} with the information of the PSSafe.
	 *
	 * @throws APICommandException
	 *             if the configuration of the device has not safe and a seal of a bag is requested, or if the device has no bag
	 *             to seal.
	 */
	synchronized StatusRsp sealBag() throws APICommandException
	{
		StatusRsp response = null;
		suspendPolling(false);

		// The reason check uses a fresh status, read while polling is suspended.
		String reasonCannotSealBag = getReasonWhySealBagCannotExecute(getStatus());
		if (reasonCannotSealBag != null)
		{
			// Throws before resumePolling, so polling stays suspended after this rejection.
			throw new APICommandException(EnvoyError.BADSTATE, reasonCannotSealBag);
		}

		SealBag behavior = new SealBag(communicationLink, deviceState);
		boolean successful = behavior.perform();
		if (successful)
		{
			response = behavior.getResult();
			StatusCodes statusCode;
			// Wait until the device is no longer busy sealing.
			do
			{
				// Polls status in a loop until the device leaves Busy; there is no time limit.
				StatusRsp status = getStatus();
				statusCode = status == null ? null : status.getStatusCode();
			}
			while (statusCode == StatusCodes.Busy);
		}
		resumePolling();

		return response;
	}

	/**
	 * Command to open the door of the PsSafe.
	 * 
	 * @return {@link StatusRsp} with the status of the deposit device after the data is properly set.
	 * 
	 * @throws APICommandException when an error occurs on the sending of the command.
	 */
	StatusRsp openSafe() throws APICommandException
	{
		// Get the configuration of the device.
		GetConfigurationRsp configRsp = getConfiguration();
		if (configRsp != null)
		{
			// Both a door sensor and a lock are required; lacking either means there is no safe to
			// open.
			if (!configRsp.isDoorSensorPresent() || !configRsp.isLockPresent())
			{
				throw new APICommandException(EnvoyError.NOT_SUPPORTED, "This SID device does not have a safe.");
			}
		}

		// Status is read before polling is suspended here, and getStatus itself resumes polling on
		// return.
		StatusRsp response = this.getStatus();
		suspendPolling(false);
		if (response != null)
		{
			if (!response.wasLockOpenedWithCorrectCode())
			{
				// Polling is resumed before these throws.
				resumePolling();
				throw new APICommandException(EnvoyError.BADSTATE, WRONG_UNLOCK_CODE);
			}
		}

		OpenSafeDoor behavior = new OpenSafeDoor(getCommunicationLink(), getDeviceState());
		boolean successful = behavior.perform();
		if (successful)
		{
			response = behavior.getResult();
			// IllegalRequest from the device is reported as an unsupported safe.
			if (response.getStatusCode() == StatusCodes.IllegalRequest)
			{
				resumePolling();
				throw new APICommandException(EnvoyError.NOT_SUPPORTED, "Device does not have a safe.");
			}
		}
		resumePolling();
		return response;
	}

	/**
	 * Uploads a firmware package to the device.
	 *
	 * @param parameters with the information related to the firmware package and uploader.
	 * @return the result of the upload, or <code>false</code> if the command failed.
	 */
	synchronized Boolean uploadFirmware(UploadFirmwarePrm parameters)
	{
		// Stays FALSE when the behavior fails, so callers never receive null from a failed
		// command.
		Boolean result = Boolean.FALSE;
		suspendPolling(false);

		UploadFirmware behavior = new UploadFirmware(communicationLink, deviceState);
		behavior.setParameters(parameters);
		if (behavior.perform())
		{
			result = behavior.getResult();
		}
		resumePolling();

		return result;
	}

	@Override
	public void onStart()
	{
		// Configuration is read at startup to fill the slot currencies in the device state.
		super.onStart();

		// Initialize the device with the configuration information.
		getConfiguration();
	}

	@Override
	public synchronized void dispose()
	{
		// The port is closed before the base class is disposed.
		communicationLink.closePort();
		super.dispose();
	}
}
