package com.valvoria.envoy.api.eventlistener;

import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.IEnvoyEventHandler;
import com.valvoria.envoy.api.iface.IEnvoyEventListener;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class receives Envoy events through RMI and publishes them, on its own
 * thread, to all registered handlers.
 */
public final class EnvoyEventListener extends UnicastRemoteObject
        implements IEnvoyEventListener, Runnable {

    private static final int RMI_REGISTRY_PORT = 1099;

    private static final String LOCAL_EVENT_LISTENER = "//localhost/envoy/event/listen";

    private static final String THREAD_GROUP_NAME = "EnvoyEventListenerThreadGroup";

    private static final ThreadGroup THREAD_GROUP = new ThreadGroup(THREAD_GROUP_NAME);

    private static final String EXCEPTION_MESSAGE = "Exception occurred";

    private static final int COUNT_MAXIMUM_QUEUED_EVENTS = 60;

    private static Logger logger = LogManager.getLogger();

    private static int counter;

    /**
     * List of handlers for Envoy events
     */
    private final List<IEnvoyEventHandler> envoyEventHandlers = new ArrayList<>(0);

    private final Thread listenerThread;

    private final String name;

    private ArrayBlockingQueue<Event> queued;

    private volatile boolean keepPublishing;

    private volatile boolean handlerLost;

    private volatile boolean exceptionUncaught;

    /**
     * Binds the EnvoyEventListener with the given name in the RMI registry
     * and starts the publishing thread.
     */
    public EnvoyEventListener(String name) throws RemoteException {

        // This static count is used only to name the thread. stop decrements it, so a later
        // listener can get the same thread name.
        counter++;

        //An RMI registry runs on a host, and maps names to remote objects.
        try {
            // Creating the registry first lets the rebind below work when nothing is listening on
            // 1099.
            LocateRegistry.createRegistry(RMI_REGISTRY_PORT);

        } catch (RemoteException exR) {
            // A registry may already be running on this port.
        }

        this.name = name;
        // The queue holds at most 60 events. enqueue uses offer, so a full queue drops the event
        // instead of blocking the remote caller.
        this.queued = new ArrayBlockingQueue<>(COUNT_MAXIMUM_QUEUED_EVENTS);

        try {
            // rebind replaces whatever is bound under this name. A failure unexports this object
            // and is thrown to the caller, and the thread is not started.
            Naming.rebind(this.name, this);

        } catch (MalformedURLException | RemoteException exMR) {
            logger.debug(EXCEPTION_MESSAGE, exMR);
            UnicastRemoteObject.unexportObject(this, true);
            counter--;
            throw new RemoteException(EXCEPTION_MESSAGE, exMR);
        }

        // Prepare workflow thread.
        this.listenerThread = new Thread(THREAD_GROUP, this);
        this.listenerThread.setName(String.format("%s%d", 
                this.getClass().getSimpleName(), counter));
        this.listenerThread.setUncaughtExceptionHandler(this::onUncaughtException);
        this.listenerThread.start();
    }

    /**
     * @throws RemoteException if an RemoteException occurs
     */
    public EnvoyEventListener() throws RemoteException {
        this(LOCAL_EVENT_LISTENER);
    }

    // Called by the UncaughtExceptionHandler 
    synchronized void onUncaughtException(Thread thread, Throwable throwable) {
        logger.error(String.format("!! Uncaught exception in thread '%s'", 
                thread.getName()), throwable);
        // The flag can be read through wasExceptionUncaught, and the interrupt ends the publishing
        // loop.
        exceptionUncaught = true;
        thread.interrupt();
    }

    /**
     * Enqueues the event for publishing; the event is dropped if the queue is full.
     *
     * @param evt the event to enqueue
     * @throws RemoteException if a remote communication error occurs
     */
    @Override
    public void enqueue(Event evt) throws RemoteException {
        // Enqueue the event for publishing
        queued.offer(evt);
    }

    /**
     * This method adds an <code>IEnvoyEventHandler</code> to the list of handlers
     * that will be called back when the appropriate Envoy event occurs.
     *
     * @param eeh <code>IEnvoyEventHandler</code> to add. The <code>handleEnvoyEvent</code>
     * callback method will be called when the Envoy event occurs.
     * @see IEnvoyEventHandler
     */
    public synchronized void registerHandler(IEnvoyEventHandler eeh) {
        envoyEventHandlers.add(eeh);
    }

    /**
     * Publish an event.
     *
     * @param evt the event to publish
     */
    synchronized void publishEvent(Event evt) {
        // Publish it to all registered handlers
        for(IEnvoyEventHandler envoyEventHandler : envoyEventHandlers) {
            try {
                // A RemoteException from one handler is recorded, and the remaining handlers still
                // get the event. The failing handler stays registered.
                envoyEventHandler.handleEnvoyEvent(evt);
            } catch (RemoteException exR) {
                logger.debug(exR);
                handlerLost = true;
            }
        }
    }
    
    @Override
    public void run() {
        keepPublishing = true;
        Thread.currentThread().setUncaughtExceptionHandler(this::onUncaughtException);
        
        // The loop ends when stop clears the flag or the thread is interrupted, including by
        // onUncaughtException.
        while (keepPublishing && !Thread.interrupted()) {
            try {
                publishEvent(queued.take());

            } catch (InterruptedException exI) {
                // Restoring the interrupt lets the loop test see it and exit.
                Thread.currentThread().interrupt();
            }
        }
        try {
            // Unbinding frees the name, and the forced unexport rejects further remote calls, even
            // ones in progress.
            Naming.unbind(name);
            UnicastRemoteObject.unexportObject(this, true);

        } catch (RemoteException | MalformedURLException | NotBoundException exRMN) {
            logger.debug(EXCEPTION_MESSAGE, exRMN);
        }
    }

    /**
     * This method removes all <code>IEnvoyEventHandler</code> from the list of handlers.
     */
    public synchronized void unregisterHandlers() {
        envoyEventHandlers.clear();
    }

    boolean wasHandlerLost() {
        return handlerLost;
    }
    
    boolean wasExceptionUncaught() {
        return exceptionUncaught;
    }
    
    public void stop() {
        // The interrupt wakes the blocked take(). Events still queued are not published.
        keepPublishing = false;
        this.listenerThread.interrupt();
        counter--;
    }
}
