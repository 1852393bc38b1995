package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.api.iface.APICommandException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link DeviceBehaviorRunner} <p>Used by {@link Device}s to perform queued 
 * {@link DeviceBehavior}s from the {@link DeviceBehaviorQueue}.</p>
 * 
 * <p>Callback notifications are performed on the provided {@link DeviceEvents} listener
 * for device-behavior start, completion and failure, and whenever polling is due.</p>
 * 
 */
class DeviceBehaviorRunner implements Runnable {

	private int coolDown;
	private int pollingInterval;
	/**
	 * Starts at zero, so the first idle pass always polls straight away.
	 */
	private long lastPollTime;
	private DeviceEvents deviceEvents;
	private volatile DeviceBehaviorQueue queue;
	
	
	/**
	 * Constructs the {@link DeviceBehaviorRunner} with the specified {@link DeviceBehaviorQueue} and 
	 * inter-behavior execution interval.
	 * 
	 * @param queue - The {@link DeviceBehaviorQueue} responsible for maintaining the queue of {@link DeviceBehavior}s to be performed for the {@link Device}.
	 * @param coolDown - The number of milliseconds to wait inbetween each performed {@link DeviceBehavior}.
	 * @param pollingInterval - The number of milliseconds to wait inbetween performance of polling behavior iterations.
	 * @param deviceEvent - The {@link DeviceEvents} listener of device level events (such as behavior started/completed/failed).
	 */
	DeviceBehaviorRunner(DeviceBehaviorQueue queue, int coolDown, int pollingInterval, DeviceEvents deviceEvent) {
		this.queue = queue;
		this.coolDown = coolDown;
		this.pollingInterval = pollingInterval;
		this.deviceEvents = deviceEvent;
	}
	
	
	//--------------------------------------------------------------------------------------------------------------
	/** (called when a {@link DeviceBehavior} has been performed) pauses execution in accordance with the coolDown */
	private void onDeviceBehaviorPerformed() {
		try { Thread.sleep(this.coolDown); } 
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}
	
	/** (called when no {@link DeviceBehavior} is queued) polls the device at the specified interval */
	private void onNoDeviceBehaviorQueued() {
		// (determine how long since last poll, and if polling is due, then poll)
		long currentTime = System.currentTimeMillis();
		// For example, with a 1000 ms interval and a 1000 ms cool-down, idle polls land roughly
		// every 1000 to 2000 ms, because this check happens only once per cool-down.
		if(this.pollingInterval <= (currentTime - this.lastPollTime)) {
			// (polling is due -- poll the device)
			this.deviceEvents.onPoll();
			this.lastPollTime = currentTime;
		}
		
		// (pause execution in accordance with the cool-down period regardless of whether or not polling was performed)
		try { Thread.sleep(this.coolDown); } 
		catch (InterruptedException e) { Thread.currentThread().interrupt(); }
	}
	
	/** (called upon uncaught exception) logs information about the uncaught exception */ 
	private void onUncaughtException(Thread thread, Throwable throwable) {
		String message = String.format("Exception thrown in device behavior thread '%s'.", thread.getName());
		Logger logger = LogManager.getLogger();
		logger.info(message, throwable);
	}
	
	//--------------------------------------------------------------------------------------------------------------
	
	/**
	 * Executes {@link DeviceBehavior}s and executes polling-function whenever it is due unless interrupted.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// Installs the log-only handler only when the thread has none of its own (its group answers
		// instead), so the handler the thread monitor installed, Device.onUncaughtException, stays.
		if(Thread.currentThread().getUncaughtExceptionHandler() == Thread.currentThread().getThreadGroup()) {
			Thread.currentThread().setUncaughtExceptionHandler(this::onUncaughtException);
		}
		
		// The loop's only exit is an interrupt; the sleeps restore the flag when interrupted, so
		// shutting down by interrupt ends the loop on the next check.
		while(!Thread.currentThread().isInterrupted()) {			
			// (if there is a queued behavior, perform it and then pause execution; otherwise poll if polling is due and pause execution)
			DeviceBehaviorPerformance performance = this.queue.getNextDeviceBehavior();
			if(performance != null) {
				String identifier = performance.getIdentifier();
				DeviceBehavior deviceBehavior = performance.getDeviceBehavior();
				this.deviceEvents.onDeviceBehaviorStarted(identifier, deviceBehavior);
				
				try {
					// Only APICommandException is caught; any other exception escapes run and ends
					// the thread without a result being recorded by this loop.
					boolean successful = deviceBehavior.perform();
					this.deviceEvents.onDeviceBehaviorCompleted(identifier, deviceBehavior, successful);
				} 
				catch (APICommandException exAPIC) {
					this.deviceEvents.onDeviceBehaviorException(identifier, deviceBehavior, exAPIC);
				}
			
				// The cool-down follows every behavior, successful or not, before the next one is
				// taken.
				this.onDeviceBehaviorPerformed();
			}
			else {
				this.onNoDeviceBehaviorQueued();
			}
		}
	}
}
