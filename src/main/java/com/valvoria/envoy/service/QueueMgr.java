/*
 * Broadcasts an event to each object bound under the local RMI registry path whose name contains
 * "event", and logs each successful delivery through APILog. A failure with one listener is logged
 * and the loop moves on to the next. A failure to list the registry ends the broadcast before
 * anything is sent. The class is a static utility and cannot be instantiated.
 */
package com.valvoria.envoy.service;

import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.IEnvoyEventListener;
import com.valvoria.envoy.service.logging.APILog;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class QueueMgr {

    private static final String LOGGER_NAME = "api";
    private static final String ENVOY_RMI_PATH = "//localhost/envoy/";
    private static final String LISTENER_DOESNT_EXIST_ANYMORE = "Event Listener doesn't exist anymore";
    private static final String LISTENER_URL_MALFORMED = "Event Listener URL malformed";
    private static final String REMOTE_REGISTRY_NOT_AVAILABLE = "Remote Registry disappeared after obtaining eventlistener.";

    private static final Logger LOGGER = LogManager.getLogger(LOGGER_NAME);

    private QueueMgr() {
        // Just disallow default creation
    }

    public static void enqueue(Event event) {
        try {
            String[] listeners = Naming.list(ENVOY_RMI_PATH);
            for (String listenerName : listeners) {
                try {
                    // The check is a case-sensitive substring test. For example,
                    // "//localhost/envoy/eventSink" passes, while "//localhost/envoy/EventSink" is
                    // skipped.
                    if (listenerName.lastIndexOf("event") == -1) {
                        continue;
                    }
                    try {
                        // A failure inside one listener's enqueue other than NotBoundException,
                        // ClassCastException or RemoteException leaves the loop, so later listeners
                        // miss the event.
                        IEnvoyEventListener currentListener = (IEnvoyEventListener) Naming.lookup(listenerName);
                        currentListener.enqueue(event);
                        // Runs only after enqueue returns normally, so APILog records delivered
                        // events, not attempts.
                        APILog.getInstance().eventGenerated(event);
                    } catch (ClassCastException e) {
                        // The bound object is not an IEnvoyEventListener; skip it
                    } catch (RemoteException e) {
                        // Covers a RemoteException from either the lookup or the remote enqueue
                        // call. The loop then continues with the next name.
                        LOGGER.error(String.format("%s: %s", LISTENER_DOESNT_EXIST_ANYMORE, listenerName));
                    }
                } catch (NotBoundException e) {
                    // The name was unbound between list and lookup.
                    LOGGER.error(String.format("%s: %s", LISTENER_DOESNT_EXIST_ANYMORE, listenerName));
                }
            }
        } catch (RemoteException e) {
            // Only Naming.list reaches here, because RemoteExceptions inside the loop are caught
            // per listener.
            LOGGER.error(REMOTE_REGISTRY_NOT_AVAILABLE);
        } catch (MalformedURLException e) {
            // A MalformedURLException thrown by any lookup also lands here and stops the remaining
            // deliveries.
            LOGGER.error(String.format("%s: %s", LISTENER_URL_MALFORMED, ENVOY_RMI_PATH));
        }
    }
}
