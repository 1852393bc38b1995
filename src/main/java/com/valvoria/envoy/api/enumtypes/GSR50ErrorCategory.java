/*
 * Maps the error category numbers reported by the cash recycler to enum constants that carry
 * readable descriptions. fromInt scans the constants, turns each name into its hexadecimal code,
 * and returns the match, or throws an APICommandException with the BADPARAMETER error when none
 * matches. Categories the device does not use still have constants, and they share one placeholder
 * description, so every value from 0x00 to 0x6F resolves to a constant.
 */
package com.valvoria.envoy.api.enumtypes;

import com.valvoria.envoy.api.iface.APICommandException;

/**
 * Represents an error category associated with the cash recycler device.
 */
public enum GSR50ErrorCategory {
	/**
	 * Each name is EC plus the two-digit hexadecimal category code, and fromInt derives the code
	 * from the name alone, so renaming a constant changes the number it matches; the constants run
	 * without gaps from 0x00 here to 0x6F at the end of the list.
	 */
	EC00("No errors"),
	EC01("Communication error"),
	EC02("Command error"),
	EC03("Parameter error"),
	EC04("Memory error"),
	EC05("Main FW not installed"),
	EC06("BV FW not installed"),
	EC07("Invalid download program"),
	EC08("Bills out – not enough notes to satisfy request"),
	EC09("Too many unrecognized notes (Include too many damaged notes)"),
	EC0A("Too many different denomination notes"),
	EC0B(Constants.CATEGORY_NOT_USED),
	EC0C(Constants.CATEGORY_NOT_USED),
	EC0D("Media remaining"),
	EC0E("Not cleared – the operation cannot be performed because Jam Reset (RJ /JR command) is not performed from a previous jam error condition."),
	EC0F("Software error"),
	EC10("Notes lost / unexpected notes"),
	EC11("Over current error (Includes repetitive energization errors)"),
	EC12("Command time over (Too many mechanical retry and so on)"),
	EC13("Recycling stacker not installed"),
	EC14("24V missing"),
	EC15("Set error (Includes invalid set during operation)"),
	EC16("No dispensing cassette"),
	EC17(Constants.CATEGORY_NOT_USED),
	EC18("Entry slot feed error (Miss feeding and so on)"),
	EC19("Exit slot feed error (Miss feeding and so on)"),
	EC1A("Recycling stacker 1 [FRONT] feed error (Miss feeding and so on) (Not used) "),
	EC1B("Recycling stacker 1 [REAR] feed error (Miss feeding and so on) (Not used)"),
	EC1C("Recycling stacker 2 [FRONT] feed error (Miss feeding and so on) (Not used)"),
	EC1D("Recycling stacker 2 [REAR] feed error (Miss feeding and so on) (Not used)"),
	EC1E("Recycling stacker 3 [FRONT] feed error (Miss feeding and so on) (Not used)"),
	EC1F("Recycling stacker 3 [REAR] feed error (Miss feeding and so on) (Not used)"),
	EC20("Loading cassette 1 feed error (Miss feeding and so on)"),
	EC21("Loading cassette 2 feed error (Miss feeding and so on)"),
	EC22(Constants.CATEGORY_NOT_USED),
	EC23("Cash box 1 full"),
	EC24("Cash box 2 full"),
	EC25("Exception box 1 full"),
	EC26("Exception box 2 full"),
	EC27("Escrow or cassette full"),
	EC28(Constants.CATEGORY_NOT_USED),
	EC29(Constants.CATEGORY_NOT_USED),
	EC2A("Top module transport error"),
	EC2B("BV transport error"),
	EC2C("Recycling stacker 1 [FRONT] transport error"),
	EC2D("Recycling stacker 1 [REAR] transport error"),
	EC2E("Recycling stacker 2 [FRONT] transport error"),
	EC2F("Recycling stacker 2 [REAR] transport error"),
	EC30("Recycling stacker 3 [FRONT] transport error"),
	EC31("Recycling stacker 3 [REAR] transport error"),
	EC32("Loading cassette 1 transport error"),
	EC33("Loading cassette 2 transport error"),
	EC34("Cash box 1 transport error"),
	EC35("Cash box 2 transport error"),
	EC36("Exception box 1 transport error"),
	EC37("Exception box 2 transport error"),
	EC38(Constants.CATEGORY_NOT_USED),
	EC39("Recycling frame 1 transport error"),
	EC3A("Recycling frame 2 transport error"),
	EC3B("Recycling frame 3 transport error"),
	EC3C("Loading frame 1 transport error"),
	EC3D("Loading frame 2 transport error"),
	EC3E("Cash box frame 1 transport error"),
	EC3F("Cash box frame 2 transport error"),
	EC40("Exception box frame 1 transport error"),
	EC41("Exception box frame 2 transport error"),
	EC42(Constants.CATEGORY_NOT_USED),
	EC43("Top module error"),
	EC44("BV error"),
	EC45("Recycling stacker 1 error"),
	EC46("Recycling stacker 2 error"),
	EC47("Recycling stacker 3 error"),
	EC48("Loading cassette 1 error"),
	EC49("Loading cassette 2 error"),
	EC4A("Cash box 1 error"),
	EC4B("Cash box 2 error"),
	EC4C("Exception box 1 error"),
	EC4D("Exception box 2 error"),
	EC4E(Constants.CATEGORY_NOT_USED),
	EC4F(Constants.CATEGORY_NOT_USED),
	EC50("Recycling frame 1 error"),
	EC51("Recycling frame 2 error"),
	EC52("Recycling frame 3 error"),
	EC53("Loading frame 1 error"),
	EC54("Loading frame 2 error"),
	EC55("Cash box frame 1 error"),
	EC56("Cash box frame 2 error"),
	EC57("Exception box frame 1 error"),
	EC58("Exception box frame 2 error"),
	EC59(Constants.CATEGORY_NOT_USED),
	EC5A("The number of notes unmatching"),
	EC5B("Module set error"),
	EC5C("Sensor soiling"),
	EC5D("Coming off or cut of Sensor connector"),
	EC5E("PCB error"),
	EC5F(Constants.CATEGORY_NOT_USED),
	EC60("Loading cassette 3 feed error (Miss feeding and so on)"),
	EC61("Cash box 3 full"),
	EC62("Loading cassette 3 transport error (Not used)"),
	EC63("Cash box 3 transport error"),
	EC64("Loading frame 3 transport error"),
	EC65("Cash box frame 3 transport error"),
	EC66("Loading cassette 3 error"),
	EC67("Cash box 3 error"),
	EC68("Loading frame 3 error"),
	EC69("Cash box frame 3 error"),
	EC6A(Constants.CATEGORY_NOT_USED),
	EC6B(Constants.CATEGORY_NOT_USED),
	EC6C(Constants.CATEGORY_NOT_USED),
	EC6D(Constants.CATEGORY_NOT_USED),
	EC6E(Constants.CATEGORY_NOT_USED),
	EC6F(Constants.CATEGORY_NOT_USED);
	
	/**
	 * Message of the exception fromInt throws for a number that no constant's name encodes, such
	 * as any negative value or anything above 0x6F.
	 */
	private static final String MSG_UNKNOWN_CODE = "Value not associated with a known Fujitsu recycler error category";
	
	/**
	 * The placeholder lives in a nested class because the constant list is declared before any
	 * field of the enum, and naming one of the enum's own static fields there by its simple name
	 * would be an illegal forward reference.
	 */
	private static class Constants {
		// Error Category – for use with definitions of codes EC0B, EC0C, EC17,
		// EC22, EC28, EC29, EC38, EC42, EC4E, EC4F, EC59, EC5F, EC6A, EC6B,
		// EC6C, EC6D, EC6E and EC6F.
		private static final String CATEGORY_NOT_USED = "Error Category is not used";
	}
	
	/** The error category description. */
	private String description;

	/**
	 * Create a new error category with the given description.
	 *
	 * @param description
	 *            the error description
	 */
	GSR50ErrorCategory(String description) {
		// Set once per constant; every unused category holds the same CATEGORY_NOT_USED string.
		this.description = description;
	}

	/**
	 * Returns the text given at construction, which for an unused category is the shared
	 * placeholder rather than a specific error.
	 */
	public String getDescription() {
		return this.description;
	}
	
	/**
	 * Converts an integer error category from the recycler into an {@link GSR50ErrorCategory}.
	 *
	 * @param errorCat the error category code retrieved from the recycler device
	 * @return the matching GSR50ErrorCategory enum
	 */
	public static GSR50ErrorCategory fromInt(int errorCat) {
		// Linear search over all 112 constants that reparses each name on every call; a match ends
		// the loop early.
		for (GSR50ErrorCategory cat : GSR50ErrorCategory.values()) {
			// Strips the EC prefix and parses the rest as base 16, so EC1A gives 1A, which is 26,
			// and EC6F gives 111; Integer.valueOf returns a boxed value that is unboxed into val.
			int val = Integer.valueOf(cat.name().replace("EC", ""), 16);
			if(errorCat == val) {
				return cat;
			}
		}
		// Reached only when no constant's code equals the input.
		throw new APICommandException(EnvoyError.BADPARAMETER, MSG_UNKNOWN_CODE);
	}
}
