package com.valvoria.envoy.sid;

/**
 * This enumeration defines the types of possible responses produced by the device during the note validation process.
 */
@Deprecated
public enum NoteValidationCodes
{
	/**
	 * Enumeration value defining that no error occurred.
	 */
	NoError(0),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 1 type.
	 */
	Currency1Banknote1(16),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 2 type.
	 */
	Currency1Banknote2(17),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 3 type.
	 */
	Currency1Banknote3(18),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 4 type.
	 */
	Currency1Banknote4(19),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 5 type.
	 */
	Currency1Banknote5(20),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 6 type.
	 */
	Currency1Banknote6(21),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 7 type.
	 */
	Currency1Banknote7(22),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 8 type.
	 */
	Currency1Banknote8(23),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 9 type.
	 */
	Currency1Banknote9(24),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 10 type.
	 */
	Currency1Banknote10(25),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 11 type.
	 */
	Currency1Banknote11(26),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 12 type.
	 */
	Currency1Banknote12(27),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 13 type.
	 */
	Currency1Banknote13(28),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 14 type.
	 */
	Currency1Banknote14(29),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 15 type.
	 */
	Currency1Banknote15(30),

	/**
	 * Enumeration value defining the code for the the currency1 banknote 16 type.
	 */
	Currency1Banknote16(31),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 1 type.
	 */
	Currency2Banknote1(32),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 2 type.
	 */
	Currency2Banknote2(33),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 3 type.
	 */
	Currency2Banknote3(34),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 4 type.
	 */
	Currency2Banknote4(35),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 5 type.
	 */
	Currency2Banknote5(36),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 6 type.
	 */
	Currency2Banknote6(37),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 7 type.
	 */
	Currency2Banknote7(38),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 8 type.
	 */
	Currency2Banknote8(39),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 9 type.
	 */
	Currency2Banknote9(40),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 10 type.
	 */
	Currency2Banknote10(41),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 11 type.
	 */
	Currency2Banknote11(42),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 12 type.
	 */
	Currency2Banknote12(43),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 13 type.
	 */
	Currency2Banknote13(44),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 14 type.
	 */
	Currency2Banknote14(45),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 15 type.
	 */
	Currency2Banknote15(46),

	/**
	 * Enumeration value defining the code for the the currency2 banknote 16 type.
	 */
	Currency2Banknote16(47),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 1 type.
	 */
	Currency3Banknote1(48),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 2 type.
	 */
	Currency3Banknote2(49),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 3 type.
	 */
	Currency3Banknote3(50),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 4 type.
	 */
	Currency3Banknote4(51),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 5 type.
	 */
	Currency3Banknote5(52),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 6 type.
	 */
	Currency3Banknote6(53),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 7 type.
	 */
	Currency3Banknote7(54),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 8 type.
	 */
	Currency3Banknote8(55),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 9 type.
	 */
	Currency3Banknote9(56),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 10 type.
	 */
	Currency3Banknote10(57),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 11 type.
	 */
	Currency3Banknote11(58),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 12 type.
	 */
	Currency3Banknote12(59),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 13 type.
	 */
	Currency3Banknote13(60),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 14 type.
	 */
	Currency3Banknote14(61),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 15 type.
	 */
	Currency3Banknote15(62),

	/**
	 * Enumeration value defining the code for the the currency3 banknote 16 type.
	 */
	Currency3Banknote16(63),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 1 type.
	 */
	Currency4Banknote1(64),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 2 type.
	 */
	Currency4Banknote2(65),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 3 type.
	 */
	Currency4Banknote3(66),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 4 type.
	 */
	Currency4Banknote4(67),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 5 type.
	 */
	Currency4Banknote5(68),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 6 type.
	 */
	Currency4Banknote6(69),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 7 type.
	 */
	Currency4Banknote7(70),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 8 type.
	 */
	Currency4Banknote8(71),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 9 type.
	 */
	Currency4Banknote9(72),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 10 type.
	 */
	Currency4Banknote10(73),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 11 type.
	 */
	Currency4Banknote11(74),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 12 type.
	 */
	Currency4Banknote12(75),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 13 type.
	 */
	Currency4Banknote13(76),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 14 type.
	 */
	Currency4Banknote14(77),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 15 type.
	 */
	Currency4Banknote15(78),

	/**
	 * Enumeration value defining the code for the the currency4 banknote 16 type.
	 */
	Currency4Banknote16(79),

	/**
	 * Enumeration value for the unidentified code 0x5C.
	 */
	Unknown5C(92),

	/**
	 * Enumeration value for the unidentified code 0x7C.
	 */
	Unknown7C(124),

	/**
	 * Enumeration value defining that the note was unaligned.
	 */
	Unaligned(224),

	/**
	 * Enumeration value defining that the scanned image of the note was empty.
	 */
	EmptyScannedImage(225),

	/**
	 * Enumeration value defining that the note is suspect.
	 */
	Suspect(226),

	/**
	 * Device response reporting a note dimension error.
	 */
	DimensionError(227),
	/**
	 * Enumeration value for the unidentified code 0xEB.
	 */
	UnknownEB(235),

	/**
	 * Enumeration value for the unidentified code 0xFB.
	 */
	UnknownFB(251),

	/**
	 * Enumeration value for the unidentified code 0xFC.
	 */
	UnknownFC(252),

	/**
	 * Device response reporting that the note was discarded because of a possible jam.
	 */
	DiscardedOnPossibleJam(254),

	/**
	 * Enumeration value defining that the note evaluation took more time than than expected and its state is unknown.
	 */
	TimedOut(255),
	/**
	 * Sentinel returned by fromValue for unmatched values; 256 lies outside the 0 to 255 range of
	 * the other codes.
	 */
	Invalid(256),;

	private int value;

	/**
	 * The numeric code is fixed per constant and is used for lookup in fromValue.
	 */
	private NoteValidationCodes(int value)
	{
		this.value = value;
	}

	/**
	 * Obtain the enumerator for the given value
	 * 
	 * @param value the value of the code
	 * @return the correspondent enumerate
	 */
	public static NoteValidationCodes fromValue(int value)
	{
		// Values with no matching constant map to Invalid instead of null, so callers never need a
		// null check.
		NoteValidationCodes noteValidationCode = Invalid;
		// Linear scan over all constants, taking the first match; the values are unique, so order
		// does not matter.
		for (NoteValidationCodes enumeratedCode : values())
		{
			if (enumeratedCode.value == value)
			{
				noteValidationCode = enumeratedCode;
				break;
			}
		}
		return noteValidationCode;
	}

	/**
	 * Returns true if the value corresponds to a valid note identifier
	 * 
	 * @param value the value of a potential note code
	 * @return true if the value is in the valid range
	 */
	public static boolean isValidNote(int value)
	{
		// The range is inclusive from 16 to 79: four currencies with sixteen banknote codes each,
		// numbered consecutively, so for example 32 is Currency2Banknote1.
		return Currency1Banknote1.value <= value && value <= Currency4Banknote16.value;
	}
}
