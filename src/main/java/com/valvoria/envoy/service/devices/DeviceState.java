/*
 * Tracks whether a registered device's link is up and whether it is being polled, and enqueues
 * link events under its name only when the link state changes. The flag starts false, so the first
 * connectionEstablished publishes COMMLINK_RESTORED and repeated calls publish nothing more.
 */
package com.valvoria.envoy.service.devices;

import com.valvoria.envoy.DeviceEvents;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.EventData;
import com.valvoria.envoy.service.QueueMgr;

public class DeviceState{

    private final String registeredName;
    /**
     * Optional listener; while null, a lost connection is only enqueued as an event.
     */
    private DeviceEvents publisher;
    private boolean connectionAvailable;
    private boolean beingPolled;

    public DeviceState(final String registeredName) {
        this.registeredName = registeredName;
    }

    protected void setPublisher(final DeviceEvents publisher){
        this.publisher = publisher;
    }

    public String getRegisteredName() {
        return registeredName;
    }

    public boolean isConnectionAvailable() {
        return connectionAvailable;
    }

    protected void publishEvent(EnvoyEvent eventType, EventData eventData){
        QueueMgr.enqueue(new Event(getRegisteredName(), eventType, eventData));
    }

    /**
     * Enqueues COMMLINK_ERROR and notifies the publisher before clearing the flag; calling it
     * again while disconnected does nothing.
     */
    public synchronized void connectionLost() {
        if(isConnectionAvailable()){
            publishEvent(EnvoyEvent.COMMLINK_ERROR, null);
            if(publisher != null){
                publisher.onConnectionLost();
            }
            connectionAvailable = false;
        }
    }

    public synchronized void connectionEstablished() {
        if(!isConnectionAvailable()){
            publishEvent(EnvoyEvent.COMMLINK_RESTORED, null);
            connectionAvailable = true;
        }
    }

    public synchronized boolean isBeingPolled() {
        return beingPolled;
    }

    public synchronized void onPollStart() {
        beingPolled = true;
    }

    public synchronized void onPollStop() {
        beingPolled = false;
    }


}
