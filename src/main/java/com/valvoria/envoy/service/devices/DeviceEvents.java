package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * {@link DeviceEvents}
 *
 * The event listener for the {@link Device} of its {@link DeviceBehavior} and special-behavior (polling)
 * life-cycle events (such as start, completion and failure).
 * 
 */
interface DeviceEvents {
	
	/**
	 * Called when a {@link DeviceBehavior} has started-performance.
	 * Informative in nature.
	 * 
	 * @param identifier - The unique-identifier of the device-behavior performance.
	 * @param deviceBehavior - The {@link DeviceBehavior} being performed.
	 */
	public void onDeviceBehaviorStarted(String identifier, DeviceBehavior deviceBehavior);
	
	/**
	 * Called when a {@link DeviceBehavior} has finished-performance and its result (success) provided.
	 * 
	 * @param identifier - The unique-identifier of the device-behavior performance.
	 * @param deviceBehavior - The {@link DeviceBehavior} that was performed.
	 * @param successful - Whether the performance was successful.
	 */
	public void onDeviceBehaviorCompleted(String identifier, DeviceBehavior deviceBehavior, boolean successful);
	
	/**
	 * Called when a {@link DeviceBehavior} has died (with an associated exception).
	 * 
	 * @param identifier - The unique-identifier (returned when the DeviceBehavior was queued) identifying 
	 * 					   the {@link DeviceBehaviorResult} to with which to associate the exception.
	 * @param deviceBehavior - The {@link DeviceBehavior} that threw the exception.
	 * @param exAPIC - The {@link APICommandException} thrown by the DeviceBehavior.
	 */
	public void onDeviceBehaviorException(String identifier, DeviceBehavior deviceBehavior, APICommandException exAPIC);
	
	
	
	/**
	 * Called when the {@link DeviceBehaviorRunner} associated with the {@link Device} terminates.
	 */
	public void onDeviceBehaviorRunnerTermination();
	
	
	
	/**
	 * Called when the {@link DeviceBehaviorRunner} thread should execute polling operations.
	 */
	public void onPoll();

}
