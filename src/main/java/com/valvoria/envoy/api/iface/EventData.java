package com.valvoria.envoy.api.iface;

import java.io.Serializable;

/**
 * Container providing the data relating to a specific Event
 * 
 * @see EnvoyEvent
 */
public abstract class EventData extends APIObject implements Serializable {

}
