package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * {@link Device} 
 * 
 * <p>An abstract class to define the core behaviors of comm-linked devices.
 */
public abstract class Device implements DeviceEvents {

	/**
	 * The maximum-number of {@link DeviceBehavior}s that will be queued for the device before queueing 
	 * will be blocked.
	 */
	private static final int MAXIMUM_QUEUED_BEHAVIORS = 100;
	/**
	 * The default interval (in milliseconds) between the execution of device-behaviors on the
	 * {@link Device}'s {@link DeviceBehaviorRunner} thread.
	 */
	private static final int DEFAULT_INTER_BEHAVIOR_EXECUTION_INTERVAL = 1000;
	/**
	 * The interval (in milliseconds) between checks for the completion of a behavior's execution. 
	 */
	private static final int BEHAVIOR_EXECUTION_COMPLETION_INTERVAL = 10;
	/**
	 * The default interval (in milliseconds) to wait between executions of polling-device-behaviors on the
	 * {@link Device}'s {@link DeviceBehaviorRunner} thread.
	 */
	private static final int DEFAULT_INTER_POLLING_BEHAVIOR_EXECUTION_INTERVAL = 1000;
	/**
	 * The format string for building the identifying name of the {@link DeviceBehaviorRunner} thread.
	 */
	private static final String DEVICE_BEHAVIOR_RUNNER_THREAD_NAME = "Thread for %s";
	
	private final String registeredName;
	private final CommLink communicationLink;
	
	private DeviceBehaviorQueue deviceBehaviorQueue;
	
	private Thread deviceBehaviorRunnerThread;
	private ThreadMonitor threadMonitor;
	
	/**
	 * Written by the runner thread through the DeviceEvents callbacks and read by other threads,
	 * hence volatile; a non-null identifier is what isExecutingBehavior reports as busy.
	 */
	private volatile String activePerformanceIdentifier;
	private volatile DeviceBehavior activeDeviceBehavior;
	/**
	 * The reference is volatile and every access to the HashMap synchronizes on the map itself; it
	 * is written by the runner thread and read by waiters, and entries are never removed, so results
	 * accumulate for the device's lifetime.
	 */
	private volatile HashMap<String, DeviceBehaviorResult> performedDeviceBehaviors;
	
	/**
	 * Unlike the earlier flags, pollingSuspended and canPollingResume are shared between callers
	 * of suspendPolling and the runner thread, which reads them through onPoll and
	 * onDeviceBehaviorRunnerTermination.
	 */
	private volatile boolean pollingSuspended;
	private volatile boolean canPollingResume;
	
	
	/**
	 * Constructs the {@link Device} with the specified registered-name and {@link CommLink}.
	 * 
	 * @param registeredName - The unique-name of the {@link Device} (as registered with the service).
	 * @param communicationLink - The {@link CommLink} for the {@link Device} (if applicable).
	 */
	public Device(String registeredName, CommLink communicationLink) {
		this.registeredName = registeredName;
		this.communicationLink = communicationLink;
		
		// Bounded at MAXIMUM_QUEUED_BEHAVIORS (100), so the 101st queueBehavior call blocks until
		// the runner takes one.
		this.deviceBehaviorQueue = new DeviceBehaviorQueue(Device.MAXIMUM_QUEUED_BEHAVIORS);
		this.performedDeviceBehaviors = new HashMap<>();
		
		this.deviceBehaviorRunnerThread = null;
	}
	
	/**
	 * Gets the unique-name of the {@link Device} (as registered with the service).
	 * 
	 * @return - The unique-name of the {@link Device} registered-name.
	 */
	public String getRegisteredName() { return this.registeredName; }
	
	/**
	 * Gets the {@link DeviceType} of the {@link Device}.
	 * 
	 * @return - The {@link DeviceType} of the {@link Device}.
	 */
	public abstract DeviceType getDeviceType();
	
	/**
	 * Gets the {@link DeviceState} of the {@link Device}.
	 * 
	 * @return - The {@link DeviceState} of the {@link Device}.
	 */
	public abstract DeviceState getDeviceState();
	
	
	
	/**
	 * Sets the specified {@link DeviceBehavior} as the active device-behavior.
	 * 
	 * @apiNote this {@link DeviceEvents} implementation method is NON-BLOCKING to not delay/impact device-behavior execution. 
	 */
	@Override
	public void onDeviceBehaviorStarted(String identifier, DeviceBehavior deviceBehavior) {
		this.activePerformanceIdentifier = identifier;
		this.activeDeviceBehavior = deviceBehavior;
	}
	
	/**
	 * Records the completion of the performance of the specified {@link DeviceBehavior}, 
	 * its performance-identifier and whether or not it was successfully performed.
	 * 
	 * @apiNote this {@link DeviceEvents} implementation method is NON-BLOCKING to not delay/impact device-behavior execution. 
	 */
	@Override
	public void onDeviceBehaviorCompleted(String identifier, DeviceBehavior deviceBehavior, boolean successful) {
		// Recording the result before clearing the active fields means a waiter in
		// waitForBehaviorExecutionCompletion can see the result while isExecutingBehavior still
		// reports true.
		synchronized(this.performedDeviceBehaviors) {
			this.performedDeviceBehaviors.put(
				identifier, 
				new DeviceBehaviorResult(identifier, deviceBehavior, successful)
			);
		}
		// Cleared only after the result is stored, which is what releases suspendPolling's wait
		// loop.
		this.activePerformanceIdentifier = null;
		this.activeDeviceBehavior = null;
	}
	
	/**
	 * Records the exception encountered during the performance of the specified {@link DeviceBehavior}, 
	 * its performance-identifier.
	 * 
	 * @apiNote this {@link DeviceEvents} implementation method is NON-BLOCKING to not delay/impact device-behavior execution. 
	 */
	@Override
	public void onDeviceBehaviorException(String identifier, DeviceBehavior deviceBehavior, APICommandException exAPIC) {
		synchronized(this.performedDeviceBehaviors) {
			this.performedDeviceBehaviors.put(
				identifier, 
				new DeviceBehaviorResult(identifier, deviceBehavior, exAPIC)
			);
		}
		this.activePerformanceIdentifier = null;
		this.activeDeviceBehavior = null;
	}
	

	
	/**
	 * Gets the interval (in milliseconds) between the execution of device-behaviors on the
	 * {@link Device}'s {@link DeviceBehaviorRunner} thread.
	 * 
	 * @return - The interval (in milliseconds) between the execution of device-behaviors.
	 */
	int getInterBehaviorExecutionInterval() {
		// Package-private rather than protected, so subclasses outside this package cannot change
		// the cool-down; the polling interval below is the overridable one.
		return Device.DEFAULT_INTER_BEHAVIOR_EXECUTION_INTERVAL;
	}
	
	/**
	 * Gets the interval (in milliseconds) to wait between executions of polling-device-behaviors on the
	 * {@link Device}'s {@link DeviceBehaviorRunner} thread.
	 * 
	 * @return interval (in milliseconds) between the execution of polling-device-behaviors.
	 */
	protected int getInterPollingBehaviorExecutionInterval() {
		return Device.DEFAULT_INTER_POLLING_BEHAVIOR_EXECUTION_INTERVAL;
	}
	
	/**
	 * Gets the {@link DeviceBehaviorQueue} for the {@link Device}.
	 * 
	 * @return The queue of {@link DeviceBehaviorPerformance}s to be performed by the {@link Device}.
	 */
	DeviceBehaviorQueue getDeviceBehaviorsQueue() { return this.deviceBehaviorQueue; }
	
	/**
	 * Creates and returns a new {@link DeviceBehaviorRunner} using the {@link Device}'s 
	 * {@link DeviceBehaviorQueue}.
	 * 
	 * @return - A new {@link DeviceBehaviorRunner} for the {@link Device}.
	 */
	private synchronized DeviceBehaviorRunner getDeviceBehaviorRunner() {
		// Both intervals are read once here, so an override takes effect only for runners created
		// after it changes, including replacements spawned after an uncaught exception.
		int coolDown = this.getInterBehaviorExecutionInterval();
		int pollingInterval = this.getInterPollingBehaviorExecutionInterval();
		return new DeviceBehaviorRunner(this.deviceBehaviorQueue, coolDown, pollingInterval, this);
	}
	
	/**
	 * Queues the specified {@link DeviceBehavior} to the {@link Device}'s {@link DeviceBehaviorQueue}.
	 * 
	 * @param behavior - The device behavior to queue.
	 * 
	 * @return - The unique-identifier for the performance of the {@link DeviceBehavior} if successfully added to the queue 
	 * 			 or {@code null} if it was not queued (because the behavior is null or the queue no longer
	 * 			 accepts device behaviors).
	 */
	protected String queueBehavior(DeviceBehavior behavior) { 
		// Runs without holding this device's monitor, so a put blocked on a full queue does not
		// keep the runner from entering synchronized Device methods while it frees space.
		return this.deviceBehaviorQueue.queueDeviceBehavior(behavior);
	}
	
	/**
	 * Identifies if the {@link Device} is actively executing a {@link DeviceBehavior}.
	 * 
	 * @return A value identifying whether or not the {@link Device} is executing a {@link DeviceBehavior}.
	 */
	synchronized boolean isExecutingBehavior() { return (this.activePerformanceIdentifier != null); }
	
	/**
	 * Identifies if an exception has been encountered during the performance of the {@link DeviceBehavior}
	 * associated with the provided device-behavior performance identifier.
	 * 
	 * @param identifier - The unique-identifier (returned when the DeviceBehavior was queued) identifying 
	 * 					   the {@link DeviceBehaviorResult} to check.
	 * 
	 * @return Whether or not an exception has been encountered during the performance of the specified {@link
	 * 		   DeviceBehavior} performance (identified by the device-behavior performance identifier).
	 */
	public boolean encounteredException(String identifier) {
		// An unknown identifier or one not yet completed yields false, the same answer as a
		// behavior that finished without an exception.
		DeviceBehaviorResult result;
		synchronized(this.performedDeviceBehaviors) { result = this.performedDeviceBehaviors.get(identifier); }
		boolean encountered = (result != null);
		if(encountered) { encountered = (result.getEncountered() != null); }
		return encountered;		
	}
	
	/**
	 * Gets the exception (if any) encountered during the performance of the specified {@link DeviceBehavior}
	 * (as identified by the provided identifier).
	 * 
	 * @param identifier - The unique-identifier (returned when the DeviceBehavior was queued) identifying 
	 * 					   the {@link DeviceBehaviorResult} from which to get the {@link APICommandException} encountered 
	 * 					   during device-behavior performance 
	 * 
	 * @return The {@link APICommandException} encountered during {@link DeviceBehavior} performance 
	 * 		   (if any was encountered) or a value of null if no exception was encountered.
	 */
	public APICommandException getEncounteredException(String identifier) {
		APICommandException encountered = null;
		DeviceBehaviorResult result;
		synchronized(this.performedDeviceBehaviors) { result = this.performedDeviceBehaviors.get(identifier); }
		if(result != null) { encountered = result.getEncountered(); }
		return encountered;
	}

	
	/**
	 * Instructs the current-thread to sleep for the specified number milliseconds.
	 * 
	 * @param msInterval - The number of millisecond for which the current-thread will be suspended.
	 */
	public void delayMS(int msInterval) {
		// Re-asserts the interrupt flag instead of swallowing it, so an interrupted waiter returns
		// from the sleep immediately on every later call.
		try { Thread.sleep(msInterval); } 
		catch(InterruptedException e) { Thread.currentThread().interrupt(); }
	}
	
	/**
	 * Suspends the requesting {@link Thread} until the specified {@link DeviceBehavior} has been performed. 
	 * 
	 * @param identifier - The unique-identifier (returned when the DeviceBehavior was queued) identifying 
	 * 					   the {@link DeviceBehaviorResult} to wait for completion on.
	 */
	public void waitForBehaviorExecutionCompletion(String identifier) {
		// Polls every BEHAVIOR_EXECUTION_COMPLETION_INTERVAL (10 ms) with no timeout; once the queue
		// has been shut down by dispose, it stops waiting when no behavior remains executing.
		while(!this.hasBehaviorResult(identifier)
				&& (this.deviceBehaviorQueue.isAcceptingDeviceBehaviors() || this.isExecutingBehavior())) {
			this.delayMS(Device.BEHAVIOR_EXECUTION_COMPLETION_INTERVAL);
		}
		// A behavior cleared by dispose never ran, so its caller is given a failure, not a success.
		synchronized(this.performedDeviceBehaviors) {
			if(!this.performedDeviceBehaviors.containsKey(identifier)) {
				APICommandException failure = new APICommandException(EnvoyError.BADSTATE, "Device was disposed.");
				this.performedDeviceBehaviors.put(identifier, new DeviceBehaviorResult(identifier, null, failure));
			}
		}
	}
	
	private boolean hasBehaviorResult(String identifier) {
		synchronized(this.performedDeviceBehaviors) { return this.performedDeviceBehaviors.containsKey(identifier); }
	}
	

	
	/**
	 * Called when the {@link Device} is requested to start. May be overridden to provide device-specific startup operations.
	 */
	public void onStart() { }
	
	/**
	 * Called when the {@link Device} is requested to stop. May be overridden to provide device-specific shutdown operations.
	 */
	public synchronized void onStop() { if(this.communicationLink != null) { this.communicationLink.closePort(); } }
	
	/**
	 * Called when the {@link Device} has stopped. Shuts down the behavior queue and terminates the execution-thread.
	 */
	public synchronized void dispose() {
		// (prevent new device-behaviors from being queued -- and clear existing device behaviors)
		this.deviceBehaviorQueue.shutDown();
		
		// A non-null thread monitor marks a thread spawned through spawnThread; without it there
		// is nothing to shut down by name.
		if((this.deviceBehaviorRunnerThread != null) && (this.threadMonitor != null)) { 
			// (request shutdown of thread if there is an active thread (i.e., there is a thread monitor))
			this.threadMonitor.shutDownThread(this.deviceBehaviorRunnerThread.getName());
			this.deviceBehaviorRunnerThread = null;
		}
	}
	
	/**
	 * Performs any required device deactivation when the thread associated with a {@link Device} terminates.
	 */
	@Override
	public void onDeviceBehaviorRunnerTermination() {
		// Reached only through onUncaughtException in the code shown; polling resumes only if the
		// earlier suspension was not permanent.
		if(this.isPollingSuspended() && this.canPollingResume) {
			// (if polling was previously suspended by the Device and can resume, re-enable polling)
			this.resumePolling();
		}
	}
	
	
	
	/**
	 * Captures and logs the specified uncaught {@link Throwable} encounter while executing a 
	 * {@link DeviceBehavior}, shuts down the thread and spawns a new replacement thread.
	 * 
	 * @param thread - the thread on which the exception was encountered.
	 * @param uncaught - the uncaught exception.
	 */
	synchronized void onUncaughtException(Thread thread, Throwable uncaught) {
		Logger logger = LogManager.getLogger();		
		logger.warn(String.format("Device thread for %s encountered uncaught exception.", this.registeredName), uncaught);
		
		// Records a BADSTATE failure for the interrupted behavior so that a caller in
		// waitForBehaviorExecutionCompletion is released rather than left spinning.
		if(this.activePerformanceIdentifier != null) {
			APICommandException failure = new APICommandException(EnvoyError.BADSTATE, "Device thread failed.");
			this.onDeviceBehaviorException(activePerformanceIdentifier, activeDeviceBehavior, failure);
		}
		
		if(this.threadMonitor != null) {
			this.threadMonitor.shutDownThread(thread.getName());
			
			// Runs after the failed thread is shut down and before any replacement is spawned, so
			// a resumable suspension is lifted for the new runner.
			this.onDeviceBehaviorRunnerTermination();
			
			// No replacement is spawned once dispose has shut the queue down, which keeps a dying
			// device from restarting its runner.
			if(this.deviceBehaviorQueue.isAcceptingDeviceBehaviors()) { this.spawnThread(this.threadMonitor); }
		}		
	}
	
	/**
	 * Prepares the {@link Device} for operation and spawns a thread to execute {@link DeviceBehavior}s queued
	 * to the {@link Device}'s {@link DeviceBehaviorQueue}.
	 * 
	 * @param threadMonitor - the {@link ThreadMonitor} to be responsible for managing the active {@link Thread}.
	 */
	public void spawnThread(ThreadMonitor threadMonitor) {
		if(threadMonitor != null) {
			this.threadMonitor = threadMonitor;
			
			// (create the execution-runner (handles execution of queued device-behaviors, as well as polling when due))
			DeviceBehaviorRunner runner = this.getDeviceBehaviorRunner();
			// getDeviceBehaviorRunner always builds a new runner, so this check never fails with
			// the code shown.
			if(runner != null) {
				// For example, a device registered as "Scanner1" runs on "Thread for Scanner1";
				// shutDownThread finds the thread by this name, so registered names should be
				// distinct.
				String threadName = String.format(Device.DEVICE_BEHAVIOR_RUNNER_THREAD_NAME, this.registeredName);
				// (spawn the managed-thread running the device-behavior runner, with this device handling uncaught exceptions)
				this.deviceBehaviorRunnerThread = 
					threadMonitor.spawnThread(threadName, runner, this::onUncaughtException);
			}
		}
	}
	
	/**
	 * Identifies if the {@link Device} has an active thread for executing {@link DeviceBehavior}s 
	 * queued to the {@link Device}'s {@link DeviceBehaviorQueue}.
	 * 
	 * @return - A value identifying whether the {@link Device} has an active execution-thread.
	 */
	public synchronized boolean hasActiveThread() {
		return (this.deviceBehaviorRunnerThread != null);
	}
	
	/**
	 * Gets the active device-behavior runner thread (or null if there is no active runner thread).
	 * 
	 * @return The active device-behavior runner thread (or null if there is no active runner thread).
	 */
	public Thread getDeviceBehaviorRunnerThread() {
		return this.deviceBehaviorRunnerThread;
	}
	

	
	/**
	 * Suspends polling behavior execution, waits for any active device-behavior to complete.
	 * If parameter supplied is false, resuming polling is supported.
	 * If suspending behavior is permanent, polling cannot be resumed.
	 * 
	 * @param permanent - Whether polling-suspension is permanent (and cannot be resumed).
	 */
	protected synchronized void suspendPolling(boolean permanent) {
		// (suspend polling)
		this.pollingSuspended = true;
		
		// (wait for any active behavior to complete execution)
		while(this.isExecutingBehavior()) {
			// Sleeps while holding this device's monitor; this works only because the runner's
			// completion callbacks that clear the active identifier are not synchronized.
			this.delayMS(100);
		}
		
		// Assigned only after the active behavior finishes, so a termination during the wait uses
		// the previous resumability.
		this.canPollingResume = !permanent;
	}
	
	/**
	 * Identifies whether polling behavior execution is suspended.
	 * 
	 * @return Whether polling behavior execution is suspended.
	 */
	synchronized boolean isPollingSuspended() { return this.pollingSuspended; }
	
	/**
	 * Resumes polling behavior execution.
	 */
	protected synchronized void resumePolling() {
		// After a permanent suspension this does nothing; only a new suspendPolling(false) makes
		// resuming possible again.
		if(this.canPollingResume) { this.pollingSuspended = false; }
	}
	
	/**
	 * Performs the required steps for device polling (to be implemented by inheriting classes).
	 * 
	 * @apiNote as this is performed 'on-thread', it could delay any pending {@link DeviceBehavior}s 
	 * 			from being performed!
	 */
	public abstract void poll();
	
	/**
	 * Performs periodic polling on the {@link Device} (if polling is not suspended).
	 * 
	 * @apiNote this {@link DeviceEvents} implementation method is NON-BLOCKING (beyond the 
	 * 			synchronization-lock required for thread-safe polling execution) to not delay/impact device-behavior execution.
	 */
	@Override
	public synchronized void onPoll() {
		// Both the check and the poll run under the device monitor, so suspendPolling cannot set
		// the flag in the middle of a poll.
		if(!this.isPollingSuspended()) { 
			// (ensure polling is not suspended)
			this.poll(); 
		}
	}
}
