package com.valvoria.envoy.api.iface;

/**
 * Presents the various events that can be reported by a device.
 */
public enum EnvoyEvent {

	ENABLED,
	ESCROWED,
	STACKED,
	DISABLED,
	RETURNED,

	CASSETTE_REMOVED,
	CASSETTE_ATTACHED,
	CASSETTE_FULL,

	USB_ATTACHED,
	USB_DETACHED,

	COMMLINK_ERROR,
	COMMLINK_RESTORED,

	INVALID,

	BAG_FULL,
	BAG_NEARFULL,
	BAG_FULLOK,

	JAMMED,
	JAM_CLEARED,

	TRANSPORT_OPENED,
	TRANSPORT_CLOSED,

	DEPOSIT_OUT_OF_SERVICE,
	DEPOSIT_IN_SERVICE,

	DISPENSE_STARTED,
	DISPENSE_COMPLETE,

	NOTE_PRESENTED,
	NOTE_RETRIEVED,
	NOTE_MISSING,

	FLOAT_STARTED,
	FLOAT_COMPLETE,

	CHEATED,

	BAG_MISSING,
	BAG_READY,

	@Deprecated
	DOOR_OPEN,
	@Deprecated
	DOOR_CLOSED,

	OUT_OF_SERVICE,
	IN_SERVICE,

	SAFE_OUT_OF_SERVICE,
	SAFE_IN_SERVICE,

	STATUS_CHANGE,
	BAG_STATUS_CHANGE,
	EXTENDED_STATUS_CHANGE,

	BUSY_ENTERED,
	BUSY_EXITED,

	ESCROW_NEARFULL,
	ESCROW_FULL,

	NOTE_ACCEPTED,

	PROGRESS,

	CM_LOCKED,
	CM_UNLOCKED;

	/**
	 * Converts a string representing an event to an {@link EnvoyEvent}
	 * object, regardless of case.
	 * 
	 * @param event
	 *            event string, regardless of case
	 * @return the matching event, or INVALID if the string names no known
	 *         event
	 */
	public static EnvoyEvent fromString(String event) {
		// Names that match no constant map to INVALID rather than throwing. A null event still
		// throws NullPointerException.
		EnvoyEvent res;

		try {
			// toUpperCase uses the default locale, so under some locales letters such as 'i' may
			// not map back to the constant names.
			res = valueOf(event.toUpperCase());
		} catch (IllegalArgumentException iae) {
			res = INVALID;
		}

		return res;
	}
}
