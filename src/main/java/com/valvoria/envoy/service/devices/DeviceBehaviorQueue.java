package com.valvoria.envoy.service.devices;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * {@link DeviceBehaviorQueue} 
 * 
 * <p>A synchronized-collection used to place and process {@link DeviceBehavior}s against the associated {@link Device}.
 */
class DeviceBehaviorQueue {
	
	private ArrayBlockingQueue<DeviceBehaviorPerformance> queuedPerformances;
	private boolean acceptingDeviceBehaviors;

	
	/**
	 * Constructs the {@link DeviceBehaviorQueue} with the specified queued size.
	 * 
	 * @param queueSize - The maximum size of the {@link ArrayBlockingQueue} responsible for managing the 
	 * 					  {@link DeviceBehaviorPerformance}s to be performed by the {@link Device} on which the queue resides.
	 */
	DeviceBehaviorQueue(int queueSize) { 
		// Fair ordering hands space to blocked producers in arrival order, keeping FIFO order
		// among callers that wait on a full queue.
		this.queuedPerformances = new ArrayBlockingQueue<DeviceBehaviorPerformance>(queueSize, true);
		this.acceptingDeviceBehaviors = true;
	}	
	
	/**
	 * Queues the specified {@link DeviceBehavior} (if the {@link DeviceBehaviorQueue} is accepting device-behaviors and provided
	 * {@link DeviceBehavior} is not null).
	 * 
	 * @param deviceBehavior - The {@link DeviceBehavior} to queue to the {@link DeviceBehaviorQueue}.
	 * 
	 * @return The unique-identifier assigned to the {@link DeviceBehavior} (or null if the device-behavior was not queued).
	 */
	String queueDeviceBehavior(DeviceBehavior deviceBehavior) {
		String identifier = null;
		
		// (the queue's lock is not held while waiting for space, so the runner can keep taking behaviors)
		if(this.isAcceptingDeviceBehaviors() && (deviceBehavior != null)) {
			DeviceBehaviorPerformance performance = new DeviceBehaviorPerformance(deviceBehavior);
			try { 
				// Blocks while the queue is full; if the thread is interrupted, nothing is queued
				// and null is returned with the interrupt flag restored.
				this.queuedPerformances.put(performance); 
				identifier = performance.getIdentifier();
			} 
			catch(InterruptedException e) { Thread.currentThread().interrupt(); } 
		}
		
		return identifier;
	}
	
	/**
	 * Gets a value identifying whether {@link DeviceBehavior}s are queued to the queue.
	 * 
	 * @return - Whether queued {@link DeviceBehavior}s are present.
	 */
	synchronized boolean hasQueuedDeviceBehaviors() { return (0 < this.queuedPerformances.size()); }
	
	
	/**
	 * Gets the next queued {@link DeviceBehavior} - IN FIFO-ORDER.
	 * 
	 * @return The {@link DeviceBehavior} (or {@code null} if no {@link DeviceBehavior}s are queued).
	 */
	synchronized DeviceBehaviorPerformance getNextDeviceBehavior() {
		DeviceBehaviorPerformance nextPerformance = null;
		// Because of the size check under this lock, take never waits here, so the runner is never
		// stuck on an empty queue and can go on to poll.
		if(this.hasQueuedDeviceBehaviors()) {
			try { nextPerformance = this.queuedPerformances.take(); } 
			catch (InterruptedException e) { Thread.currentThread().interrupt(); }
		}
		
		return nextPerformance;
	}
	
	/**
	 * Shuts down the {@link DeviceBehaviorQueue} -- prevents acceptance of new operations and clears any queued operations.
	 */
	synchronized void shutDown() { this.acceptingDeviceBehaviors = false; this.queuedPerformances.clear(); }
	
	/**
	 * Identifies whether the queue is accepting {@link DeviceBehavior}s.
	 * 
	 * @return - A value identifying whether the queue is accepting {@link DeviceBehavior}s.
	 */
	synchronized boolean isAcceptingDeviceBehaviors() { return this.acceptingDeviceBehaviors; }
}
