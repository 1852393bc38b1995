package com.valvoria.envoy.api.enumtypes.cm18;

/**
 * An enum to represent the 4 operative bag statuses for the CM18 Manager.
 */
public enum OperativeBagStatus {

	DROPPED(0x6, "Bag has been dropped."),
	NOT_OPERATIVE(0x8, "Bag is not operative."),
	NOT_PRESENT(0x9, "Bag is not present."),
	/**
	 * 0x40 matches BagStatus.OK's code, so decode with the enum that fits the status being read.
	 */
	OK(0x40, "Bag is correctly installed.");

	/**
	 * The integer representation of the operative bag statuses.
	 */
	private int statusCode;

	/**
	 * A description of the operative bag status.
	 */
	private String description;

	/**
	 * A constructor that allows associating an integer value with an enum member.
	 * @param statusCode an operative bag status code
	 * @param description the description for this operative bag status
	 */
	private OperativeBagStatus(int statusCode, String description) {

		this.statusCode = statusCode;
		this.description = description;
	}

	/**
	 * Gets the integer value associated with this enum member.
	 * @return an integer value
	 */
	public int toInt() {

		return (this.statusCode);
	}

	/**
	 * @param statusCode an integer value
	 * @return an enum member associated with this operative bag status code, or null if there is none
	 */
	public static OperativeBagStatus fromInt(int statusCode) {

		// Codes must stay unique. fromInt returns the first declared member whose code matches.
		for(OperativeBagStatus status : OperativeBagStatus.values()) {

			if(status.toInt() == statusCode) {

				return (status);
			}
		}

		// Any other code, such as 0x5 (BagStatus.EMPTY), returns null, so callers must check the
		// result.
		return (null);
	}

	/**
	 * @return the description associated with this operative bag status
	 */
	@Override
	public String toString() {

		return (this.description);
	}
}
