package com.valvoria.envoy.api.enumtypes.cm18;

/**
 * An enum to represent the 3 bag statuses for the CM18 Manager.
 */
public enum BagStatus {

	/**
	 * OK's code 0x40 is also OperativeBagStatus.OK's code, so a raw code cannot tell which enum it
	 * came from.
	 */
	FULL(0x4, "Bag is full."),
	EMPTY(0x5, "Bag is empty."),
	OK(0x40, "Bag is ok.");

	/**
	 * The integer representation of the bag statuses.
	 */
	private int statusCode;

	/**
	 * A description of the bag status.
	 */
	private String description;

	/**
	 * A constructor that allows associating an integer value with an enum member.
	 * @param statusCode a bag status code
	 * @param description the description for this bag status
	 */
	private BagStatus(int statusCode, String description) {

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
	 * @return an enum member associated with this bag status code, or null if there is none
	 */
	public static BagStatus fromInt(int statusCode) {

		// Linear search. Codes must stay unique, or the first declared match wins.
		for(BagStatus status : BagStatus.values()) {

			if(status.toInt() == statusCode) {

				return (status);
			}
		}

		// Unknown codes, such as 0, give null rather than an exception.
		return (null);
	}

	/**
	 * @return the description associated with this bag status
	 */
	@Override
	public String toString() {

		return (this.description);
	}
}
