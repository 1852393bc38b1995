/*
 * Carries a bag status event as pairs of previous and current values for bag status, operative bag
 * status, the linear switch and each sensor. Each setter stores both values, and each is...Changed
 * method compares them. toString emits one line per item whose value changed, so callers set the
 * pairs before reading or printing.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.cm18.BagStatus;
import com.valvoria.envoy.api.enumtypes.cm18.OperativeBagStatus;
import com.valvoria.envoy.api.enumtypes.cm18.Sensor;
import com.valvoria.envoy.api.enumtypes.cm18.Switch;

import java.util.HashMap;
import java.util.Map;

public class BagStatusEventData extends EventData
{
	private static final String NL = "\n";

	private BagStatus oldBagStatus;
	private BagStatus bagStatus;

	private OperativeBagStatus oldOperativeBagStatus;
	private OperativeBagStatus operativeBagStatus;

	private boolean oldSwitchLinear;
	private boolean switchLinear;

	/**
	 * Holds the previous sensor values, matched by key with sensorsStatusMap. setSensorStatus
	 * fills both maps together.
	 */
	private Map<Sensor,Boolean> oldSensorStatusMap;
	private Map<Sensor,Boolean> sensorsStatusMap = new HashMap<Sensor,Boolean>();

	public BagStatusEventData()
	{
		oldSensorStatusMap = new HashMap<Sensor,Boolean>();
	}

	@Override
    public String toString()
	{
		// Gives an empty string when nothing changed. A changed handle sensor reads "open" or
		// "closed", so setSensorStatus(HANDLE_SENSOR, false, true) yields "<sensor> open"; other
		// sensors read "present" or "not present".
		String ret = "";
		if (isBagStatusChanged())
			ret+=bagStatus.toString()+NL;
		if (isOperativeBagStatusChanged())
			ret+=operativeBagStatus.toString()+NL;
		if (isSwitchLinearStatusChanged())
			ret+=Switch.SWITCH_LINEAR.toString()+(switchLinear ? " present" : " not present")+NL;
		// HashMap iteration order is unspecified, so sensor lines can come out in any order.
		for (Sensor sensor : sensorsStatusMap.keySet())
		{
			if (isSensorStatusChanged(sensor))
			{
				ret+=sensor.toString();
				if (sensor.equals(Sensor.HANDLE_SENSOR))
					ret+=sensorsStatusMap.get(sensor)?" open":" closed";
				else
					ret+=sensorsStatusMap.get(sensor)?" present":" not present";
				ret+=NL;
			}
		}
		return ret;
	}

	// Bag status

	public void setBagStatus(BagStatus oldBagStatus, BagStatus newBagStatus)
	{
		this.oldBagStatus = oldBagStatus;
	    this.bagStatus = newBagStatus;
	}

	public boolean isBagStatusChanged()
	{
	    // Enum constants are singletons, so != compares values. If setBagStatus was never called,
	    // both sides are null and no change is reported.
	    return oldBagStatus != bagStatus;
	}

	public BagStatus getBagStatus()
	{
	    return bagStatus;
	}

	// Operative bag status

	public void setOperativeBagStatus(OperativeBagStatus oldOpBagStatus, OperativeBagStatus newOpBagStatus)
	{
	    this.oldOperativeBagStatus = oldOpBagStatus;
	    this.operativeBagStatus = newOpBagStatus;
	}

	public boolean isOperativeBagStatusChanged()
	{
	    return oldOperativeBagStatus != operativeBagStatus;
	}

	public OperativeBagStatus getOperativeBagStatus()
	{
	    return operativeBagStatus;
	}

	// Linear switch

	public void setSwitchLinearStatus(boolean oldValue, boolean newValue)
	{
	    this.oldSwitchLinear = oldValue;
	    this.switchLinear = newValue;
	}

	public boolean isSwitchLinearStatusChanged()
	{
	    return oldSwitchLinear != switchLinear;
	}

	public boolean getSwitchLinearStatus()
	{
	    return switchLinear;
	}

	// Sensors

	public void setSensorStatus(Sensor sensor, boolean oldValue, boolean newValue)
	{
	    this.oldSensorStatusMap.put(sensor, oldValue);
	    this.sensorsStatusMap.put(sensor, newValue);
	}

	public boolean isSensorStatusChanged(Sensor sensor)
	{
		// Autoboxed booleans come from Boolean.valueOf, which returns the shared TRUE and FALSE
		// instances, so reference != matches value inequality. A sensor never set has null on both
		// sides and counts as unchanged.
		return oldSensorStatusMap.get(sensor) != sensorsStatusMap.get(sensor);
	}

	public boolean getSensorStatus(Sensor sensor)
	{
	    // The sensor must have been set first, because unboxing a missing entry throws
	    // NullPointerException.
	    return sensorsStatusMap.get(sensor);
	}
}
