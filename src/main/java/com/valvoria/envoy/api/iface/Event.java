/*
 * Pairs a registered device name with an event type and optional event data; equality compares all
 * three in turn, treating two nulls as equal.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;

/**
 * Container for the various events that can be reported by a registered EnvoyDevice.
 * 
 * @see EnvoyEvent
 */
public class Event extends APIObject implements Serializable {

	private String registeredName;
	private EnvoyEvent eventType;
	private EventData eventData;

	public Event(String registeredName, EnvoyEvent eventType,
			EventData eventData) {

		this.registeredName = registeredName;
		this.eventType = eventType;
		this.eventData = eventData;
	}

	public Event(String registeredName, EnvoyEvent eventType) {

		// Used for events that carry no data, leaving eventData null.
		this(registeredName, eventType, null);

	}

	public String getLDN() {
		return registeredName;
	}

	public EnvoyEvent getEventType() {
		return eventType;
	}

	public EventData getEventData() {
		return eventData;
	}

	@Override
	public boolean equals(Object obj) {

		boolean equals = (obj instanceof Event);

		if (equals) {
			Event other = (Event) obj;
			String otherDeviceName = other.getLDN();
			// Each later comparison runs only if the earlier ones matched, so a name mismatch
			// stops the check at once.
			equals = (registeredName == null) ? (otherDeviceName == null)
					: registeredName.equals(otherDeviceName);

			if (equals) {
				EnvoyEvent otherEventType = other.getEventType();
				equals = (eventType == null) ? (otherEventType == null)
						: eventType.equals(otherEventType);
			}

			if (equals) {
				// This local shadows the field but holds the same value through the getter; data
				// equality depends on how EventData subclasses define equals.
				EventData eventData = getEventData();
				EventData otherEventData = other.getEventData();
				equals = (eventData == null) ? (otherEventData == null)
						: eventData.equals(otherEventData);
			}
		}

		return equals;
	}
}
