package com.valvoria.envoy.cashdrv.def;

/**
 * Day of week as the device clock carries it: a two-digit number, Monday 1 to Sunday 7.
 * Constants carry the full English day name, so "Monday" upper-cased selects MONDAY.
 */
public enum DayOfWeek {
	MONDAY(1),
	TUESDAY(2),
	WEDNESDAY(3),
	THURSDAY(4),
	FRIDAY(5),
	SATURDAY(6),
	SUNDAY(7);

	private int value;

	private DayOfWeek(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Unknown value returns null.
	 */
	public static DayOfWeek getEnumForValue(int value) {
		for (DayOfWeek x : DayOfWeek.values()) {
			if (x.getValue() == value) {
				return x;
			}
		}
		return null;
	}
}
