/*
 * Keeps named threads together with the runnable and uncaught-exception handler each was started
 * with, so a failed thread can be shut down and restarted under the same name. Threads without
 * their own handler report failures to the ServiceEvents owner. spawnThread refuses a name still
 * in the map, so shutDownThread must run first to free it, and once shutDown sets its flag nothing
 * more is spawned.
 */
package com.valvoria.envoy;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ThreadMonitor {
    /**
     * Milliseconds that shutDownThread waits for an interrupted thread to finish.
     */
    private static final int THREAD_JOIN_WAIT_INTERVAL = 500;

    private HashMap<String, Runnable> runners = new HashMap<>();
    private HashMap<String, Thread.UncaughtExceptionHandler> handlers = new HashMap<>();
    private HashMap<String, Thread> threads = new HashMap<>();
    private Logger logger = LogManager.getLogger();
    private boolean shuttingDown;

    private ServiceEvents serviceEvents;

    public ThreadMonitor(ServiceEvents serviceEvents) {
        this.serviceEvents = serviceEvents;
    }

    public void shutDownThread(String threadName) {
        // The thread leaves the map before it is stopped, so its name is free again even if the
        // thread outlives the join timeout.
        Thread thread = threads.remove(threadName);

        logger.debug(String.format("Received request to shut down thread '%s'", threadName));

        for (String remainingThreadName: threads.keySet()) {
        	logger.debug(String.format("Remaining thread name: %s", remainingThreadName));
        }

        if (thread != null) {
            if (! thread.isInterrupted()) {
                thread.interrupt();
            }
            try {
                thread.join(THREAD_JOIN_WAIT_INTERVAL);
            } catch (InterruptedException exI) {
                logger.debug(String.format("InterruptedException when joining thread '%s'", threadName));
                // Catching InterruptedException clears the caller's interrupt flag, so it is set
                // again here.
                Thread.currentThread().interrupt();
            }
        }

        runners.remove(threadName);
        handlers.remove(threadName);
    }

    private void onUncaughtException(Thread thread, Throwable thrown) {
        if (serviceEvents != null) {
            serviceEvents.onUncaughtException(thread, thrown);
        }
    }

    public Thread spawnThread(String threadName, Runnable runnable, Thread.UncaughtExceptionHandler handler) {
        var thread = (Thread)null;

        if (! shuttingDown) {
            if (runnable != null) {
                if (! threads.containsKey(threadName)) {
                    thread = new Thread(runnable);

                    thread.setName(threadName);
                    // With no handler given, failures go through onUncaughtException to
                    // ServiceEvents; the stored handler stays null, so a respawn falls back to the
                    // same default.
                    thread.setUncaughtExceptionHandler(handler == null ? this::onUncaughtException : handler);
                    thread.start();

                    threads.put(threadName, thread);
                    runners.put(threadName, runnable);
                    handlers.put(threadName, handler);
                }
            }
        }

        // Null means nothing was started: the monitor is shutting down, the runnable is null, or
        // the name is already in use.
        return thread;
    }

    Runnable getRunner(String threadName, boolean remove) {
        return remove ? runners.remove(threadName) : runners.get(threadName);
    }

    Thread.UncaughtExceptionHandler getHandler(String threadName, boolean remove) {
        return remove ? handlers.remove(threadName) : handlers.get(threadName);
    }

    public void shutDown() {
        shuttingDown = true;
        // Iterates over a copy of the names because shutDownThread removes entries from threads,
        // which would throw ConcurrentModificationException during iteration over the live key
        // set.
        List<String> threadNames = new LinkedList<>(threads.keySet());
        threadNames.forEach(this::shutDownThread);
	threadNames.clear();
    }
}
