package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.APIObject;

/**
 * APIObject containing the configuration of the deposit device.
 */
@Deprecated
public class GetConfigurationRsp extends APIObject
{
	/**
	 * Slots are numbered 1 to 3 in the public methods and stored at indexes 0 to 2.
	 */
	private static final int CURRENCY_SLOT_COUNT = 3;
	private static final String MSG_CURRENCY_SLOT_OUT_OF_RANGE = "Specified currency slot out of range.";

	/**
	 * Entries stay null until their slot is set.
	 */
	private CurrencyCode[] currencyCodes;
	private boolean doorSensorPresent;
	private boolean lockPresent;
	private boolean ultravioletSensorPresent;

	/**
	 * Constructor.
	 */
	public GetConfigurationRsp()
	{
		// The array is sized once here and never resized.
		currencyCodes = new CurrencyCode[CURRENCY_SLOT_COUNT];
	}

	/**
	 * Obtain the number of currency slots in the device.
	 *
	 * @return numbers of slots available.
	 */
	public int getCurrencySlotsCount()
	{
		// Fixed value, independent of what the device reported.
		return CURRENCY_SLOT_COUNT;
	}

	/**
	 * Obtain all the currency codes.
	 *
	 * @return the {@link CurrencyCode}s of the currency slots.
	 */
	public CurrencyCode[] getCurrencyCodes()
	{
		// The internal array itself is returned, so a caller writing to it changes this object's
		// slot values.
		return currencyCodes;
	}

	/**
	 * Obtain the currency for a specified slot.
	 *
	 * @param slot
	 *            number that is to be retrieved. The valid slots numbers begins on 1.
	 * @return the {@link CurrencyCode} assigned to the specified slot.
	 * @throws APICommandException
	 *             if there is a request to get a slot which is out of range.
	 */
	public CurrencyCode getCurrencyCodeForSlot(int slot) throws APICommandException
	{
		// Slot 0, negative slots and slots above 3 are rejected; for example slot 3 reads index 2.
		if (slot > 0 && slot <= CURRENCY_SLOT_COUNT)
		{
			return currencyCodes[slot - 1];
		}
		throw new APICommandException(EnvoyError.BADPARAMETER, MSG_CURRENCY_SLOT_OUT_OF_RANGE);
	}

	/**
	 * Set the currency that the device should know for a given slot.
	 *
	 * @param slot
	 *            that is to be defined. The valid slots numbers begins on 1.
	 * @param currencyCode
	 *            to be set on the slot.
	 * 
	 * @throws APICommandException
	 *             if there is a request to set a slot which is out of range.
	 */
	public void setCurrencyCodeForSlot(int slot, CurrencyCode currencyCode) throws APICommandException
	{
		// Same range rule as the getter; a null currency code is accepted and clears the slot.
		if (slot > 0 && slot <= CURRENCY_SLOT_COUNT)
		{
			currencyCodes[slot - 1] = currencyCode;
		}
		else
		{
			throw new APICommandException(EnvoyError.BADPARAMETER, MSG_CURRENCY_SLOT_OUT_OF_RANGE);
		}
	}

	/**
	 * Obtain the door sensor present property.
	 *
	 * @return if the door sensor is present.
	 */
	public boolean isDoorSensorPresent()
	{
		return doorSensorPresent;
	}

	/**
	 * Set the value for safe door sensor present.
	 *
	 * @param doorSensorPresent
	 *            value to be set.
	 */
	public void setDoorSensorPresent(boolean doorSensorPresent)
	{
		this.doorSensorPresent = doorSensorPresent;
	}

	/**
	 * Obtain the lock present property.
	 *
	 * @return if the lock is present.
	 */
	public boolean isLockPresent()
	{
		return lockPresent;
	}

	/**
	 * Set the value for lock present.
	 *
	 * @param lockPresent
	 *            value to be set.
	 */
	public void setLockPresent(boolean lockPresent)
	{
		this.lockPresent = lockPresent;
	}

	/**
	 * Obtain a value indicating if the deposit device has an ultraviolet sensor.
	 *
	 * @return <code>true</code> if the device has an ultraviolet sensor, or <code>false</code> if the device does not have an
	 *         ultraviolet sensor.
	 */
	public boolean isUltravioletSensorPresent()
	{
		return ultravioletSensorPresent;
	}

	/**
	 * Sets the value indicating if the deposit device has an ultraviolet sensor.
	 * 
	 * @param ultravioletSensorPresent <code>true</code> if the device has an ultraviolet sensor, or <code>false</code> if the
	 *            device does not have an ultraviolet sensor.
	 */
	public void setUltravioletSensorPresent(boolean ultravioletSensorPresent)
	{
		this.ultravioletSensorPresent = ultravioletSensorPresent;
	}
}
