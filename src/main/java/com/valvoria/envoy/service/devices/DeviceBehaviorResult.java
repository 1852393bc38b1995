package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * {@link DeviceBehaviorResult} 
 * 
 * <p>A data-container class encapsulating a {@link DeviceBehavior} and the results (success and any encountered
 * exceptions) from its execution.
 */
class DeviceBehaviorResult {

	private String identifier;
	private DeviceBehavior deviceBehavior;
	private boolean successful;
	private APICommandException encountered;
	
	
	/**
	 * Constructs the {@link DeviceBehaviorResult} with the specified unique-identifier, {@link DeviceBehavior} 
	 * and success-state.
	 * 
	 * @param identifier - The unique-identifier for the {@link DeviceBehavior} performance request.
	 * @param deviceBehavior - The {@link DeviceBehavior} encapsulated by the {@link DeviceBehaviorResult}.
	 * @param successful - The success-state of the performance of the encapsulated {@link DeviceBehavior}.
	 */
	DeviceBehaviorResult(String identifier, DeviceBehavior deviceBehavior, boolean successful) {
		this.identifier = identifier;
		this.deviceBehavior = deviceBehavior;
		this.successful = successful;
	}
	
	/**
	 * Constructs the {@link DeviceBehaviorResult} with the specified unique-identifier, {@link DeviceBehavior} 
	 * and encountered-exception (from performing the device-behavior).
	 * 
	 * @param identifier - The unique-identifier for the {@link DeviceBehavior} performance request.
	 * @param deviceBehavior - The {@link DeviceBehavior} encapsulated by the {@link DeviceBehaviorResult}.
	 * @param encountered - The encountered-exception (from performing the encapsulated {@link DeviceBehavior}).
	 */
	DeviceBehaviorResult(String identifier, DeviceBehavior deviceBehavior, APICommandException encountered) {
		// A result built with an exception is always recorded as unsuccessful.
		this(identifier, deviceBehavior, false);
		// The boolean constructor leaves this null, which is how encounteredException tells a
		// plain failure from an exception.
		this.encountered = encountered;
	}
	
	/**
	 * Gets the unique-identifier for the {@link DeviceBehavior} performance request.
	 * 
	 * @return The unique-identifier for the {@link DeviceBehavior} performance request.
	 */
	public String getIdentifier() { return this.identifier; }
	
	/**
	 * Gets the {@link DeviceBehavior} represented by the {@link DeviceBehaviorResult}.
	 * 
	 * @return The {@link DeviceBehavior} represented by the {@link DeviceBehaviorResult}.
	 */
	public DeviceBehavior getDeviceBehavior() { return this.deviceBehavior; }
	
	/**
	 * Gets the success-value for the performance of the encapsulated {@link DeviceBehavior}.
	 * 
	 * @return The success-value for the performance of the encapsulated {@link DeviceBehavior}.
	 */
	public boolean wasSuccessful() { return this.successful; }
	
	/**
	 * Gets the encountered {@code APICommandException} (or {@code null} if no
	 * exception was encountered) for the performance of the encapsulated {@link DeviceBehavior}, if any.
	 * 
	 * @return - The encountered {@code APICommandException} (or {@code null} if no
	 * 			 exception was encountered) for the performance of the encapsulated {@link DeviceBehavior}
	 */
	public APICommandException getEncountered() { return this.encountered; }
}
