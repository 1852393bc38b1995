package com.valvoria.envoy.fujitsu.gsr50.fragments;

import java.io.Serializable;

/**
 * Additional leveled firmware version.  Represents a fragment of a larger
 * response.
 */
public class LeveledFirmwareVersion extends FirmwareVersion implements Serializable {

	private String level;

	/**
	 * LeveledFirmwareVersion object constructor
	 *
	 * @param name description of module
	 * @param responseBytes complete response to main command
	 * @param offset offset where this fragment begins
	 * @throws IllegalArgumentException if the response is not valid for this fragment
	 */
	public LeveledFirmwareVersion(
		String name,
		byte[] responseBytes, 
		int offset
	) throws IllegalArgumentException {
		// The base constructor is expected to call extractAdditionalFields, so level is set during
		// super(). A field initializer on level would run afterwards and overwrite it.
		super(name, responseBytes, offset);
	}

	/**
	 * Extracts the level field, which is not part of the base FirmwareVersion
	 */
	@Override
	protected void extractAdditionalFields(
		byte[] responseBytes, 
		int offset
	) {
		// The level is two ASCII characters at bytes 10 and 11 past this fragment's offset, just
		// after the fields the base class reads.
		level = extractAsciiText(responseBytes, offset + 10, 2);
	}

	public String getLevel() {
		return level;
	}
}
