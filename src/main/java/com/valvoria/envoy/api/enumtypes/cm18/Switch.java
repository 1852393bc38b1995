package com.valvoria.envoy.api.enumtypes.cm18;

/**
 * An enum to represent the switches of the CM18 manager.
 */
public enum Switch {

	/**
	 * toString returns the description, not the constant name.
	 */
	SWITCH_LINEAR("Switch linear");

	private String description;

	private Switch(String description) {

		this.description = description;
	}

	@Override
	public String toString() {

		return (this.description);
	}
}
