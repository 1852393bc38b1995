package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.service.logging.APILog;

/**
 * {@link DeviceBehaviorPerformance} 
 * 
 * <p>A data-container class encapsulating a {@link DeviceBehavior} and the unique-identifier for its
 * execution (the CID of the request, taken at queueing-time).
 */
class DeviceBehaviorPerformance {

	private DeviceBehavior deviceBehavior;
	private String identifier;
	
	
	/**
	 * Constructs the {@link DeviceBehaviorPerformance} with the specified {@link DeviceBehavior} 
	 * and the CID of the product-level request.
	 * 
	 * @param deviceBehavior - The {@link DeviceBehavior} encapsulated by the {@link DeviceBehaviorPerformance}.
	 */
	DeviceBehaviorPerformance(DeviceBehavior deviceBehavior) {
		this.deviceBehavior = deviceBehavior;
		// The identifier is the CID of the thread doing the queueing, so it is only as unique as
		// those CIDs; two behaviors queued under the same CID share one result entry.
		this.identifier = APILog.getCID();
	}
	
	/**
	 * Gets the {@link DeviceBehavior} represented by the {@link DeviceBehaviorPerformance}.
	 * 
	 * @return - The {@link DeviceBehavior} represented by the {@link DeviceBehaviorPerformance}.
	 */
	DeviceBehavior getDeviceBehavior() { return this.deviceBehavior; }
	
	/**
	 * Gets the unique-identifier for the {@link DeviceBehavior} performance request.
	 * 
	 * @return The unique-identifier for the {@link DeviceBehavior} performance request.
	 */
	public String getIdentifier() { return this.identifier; }
}
