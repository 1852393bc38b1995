/*
 * Log severities, each holding the bracketed tag that formatLogText inserts between the timestamp
 * and the message.
 */
package utilities;

public enum MultiLoggerLevel {

	CONFIG("[config] "),

	INFO("[info]   "),

	DEBUG("[debug]  "),

	WARNING("[WARNING]"),

	SEVERE("[SEVERE] "), // Serious!

	EXCEPTION("[EX]     "); // Exceptions.

	private final String tag;

	MultiLoggerLevel(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

}
