package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * {@link DeviceBehavior}
 *
 * An interface defining the required operations of representations of specific behaviors to be performed of
 * a device.
 */
public interface DeviceBehavior {
	
	/**
	 * Instructs the {@link DeviceBehavior} to perform the encapsulated behavior.
	 * 
	 * @return - Whether or not the operation was successful.
	 * 
	 * @throws APICommandException - If an error is encountered while performing the behavior.
	 */
	public boolean perform() throws APICommandException;
}
