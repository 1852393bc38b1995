/*
 * Names thirteen CM18 sensors, each carrying a readable label that toString returns instead of the
 * constant name.
 */
package com.valvoria.envoy.api.enumtypes.cm18;

/**
 * An enum to represent the 13 sensors of the CM18.
 */
public enum Sensor {

	BAG_INSERTION_A("Bag insertion sensor A"),
	BAG_INSERTION_B("Bag insertion sensor B"),
	BAG_FRONT_INSERTION_C("Front bag insertion sensor C"),
	BAG_FRONT_INSERTION_D("Front bag insertion sensor D"),
	STACKER_HOME_SENSOR("Stacker home sensor"),
	ELEVATOR_UP_SENSOR("Elevator up sensor"),
	ELEVATOR_DOWN_SENSOR("Elevator down sensor"),
	OPTIONAL_BAG_SENSOR_C("Optional bag sensor C"),
	OPTIONAL_BAG_SENSOR_H("Optional bag sensor H"),
	HANDLE_SENSOR("Handle sensor"),
	KEY_BAG_SENSOR("Key bag sensor"),
	OPTIONAL_SENSOR_1("Optional sensor 1"),
	OPTIONAL_SENSOR_2("Optional sensor 2");

	private String description;

	private Sensor(String description) {

		this.description = description;
	}

	/**
	 * Because of this override, logging or concatenating a constant shows its label, such as
	 * "Handle sensor", while name() still gives HANDLE_SENSOR.
	 */
	@Override
	public String toString() {

		return (this.description);
	}
}
