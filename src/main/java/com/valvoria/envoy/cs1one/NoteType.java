package com.valvoria.envoy.cs1one;

/**
 * Note types from the specification for the CS- series intelligent cash dispensers.
 */
public enum NoteType {
	/**
	 * This value is used to obtain a total count of all note types.
	 */
	All((byte)0x30, 0),
	
	/**
	 * Type identifier for a note with face value 1.
	 */
	One((byte)0x31, 1),
	
	/**
	 * Type identifier for a note with face value 2.
	 */
	Two((byte)0x32, 2),
	
	/**
	 * Type identifier for a note with face value 5.
	 */
	Five((byte)0x33, 5),
	
	/**
	 * Type identifier for a note with face value 10.
	 */
	Ten((byte)0x34, 10),
	
	/**
	 * Type identifier for a note with face value 20.
	 */
	Twenty((byte)0x35, 20),
	
	/**
	 * Type identifier for a note with face value 50.
	 */
	Fifty((byte)0x36, 50),
	
	/**
	 * Type identifier for a note with face value 100.
	 */
	OneHundred((byte)0x37, 100),
	
	/**
	 * Type identifier for a note with face value 200.
	 */
	TwoHundred((byte)0x38, 200),
	
	/**
	 * Type identifier for a note with face value 500.
	 */
	FiveHundred((byte)0x39, 500),
	
	/**
	 * Type identifier for a note with face value 1,000.
	 */
	OneThousand((byte)0x3a, 1000),
	
	/**
	 * Type identifier for a note with face value 2,000.
	 */
	TwoThousand((byte)0x3b, 2000),
	
	/**
	 * Type identifier for a note with face value 5,000.
	 */
	FiveThousand((byte)0x3c, 5000),
	
	/**
	 * Type identifier for a note with face value 10,000.
	 */
	TenThousand((byte)0x3d, 10000),
	
	/**
	 * Type identifier for a type that is not used (by the present configuration).
	 */
	NotUsed((byte)0x3e, -1),
	
	/**
	 * Type identifier for a generic type, i.e., a manual note type.
	 */
	Generic((byte)0x3f, -2),
	
	/**
	 * Type identifier indicating that a document is being transported.
	 */
	DocumentError40((byte)0x40, -3),
	
	/**
	 * Type identifier indicating that a document is being transported.
	 */
	DocumentError41((byte)0x41, -4),
	
	/**
	 * Type identifier indicating that a document is being retracted.
	 */
	DocumentError51((byte)0x51, -5),
	
	/**
	 * Type identifier indicating that the note type is unknown.
	 */
	DocumentError84((byte)0x84, -6),
	
	/**
	 * Type identifier indicating that the note type is unknown.
	 */
	DataNotAvailable((byte)0x95, -7);
	
	/**
	 * Wire code sent to and reported by the dispenser; values must stay unique so byTypeValue
	 * resolves to one constant.
	 */
	private byte typeValue;
	/**
	 * Positive for real notes, 0 for All, negative and distinct for non-note codes, so byFaceValue
	 * never mixes notes with status codes.
	 */
	private int faceValue;
	
	/**
	 * Construct a NoteType.
	 * @param typeValue Used to tell the dispenser what type of note to count.
	 * @param faceValue The note face value; types that are not notes use negative values.
	 */
	NoteType(byte typeValue, int faceValue) {
		this.typeValue = typeValue;
		this.faceValue = faceValue;
	}
	
	/**
	 * @return Get the type value.
	 */
	public byte getTypeValue() {
		return this.typeValue;
	}
	
	/**
	 * @return Get the face value.
	 */
	public int getFaceValue() {
		return this.faceValue;
	}
	
	/**
	 * Get a NoteType from its specification value.
	 * @param typeValue The note code transmitted by the device.
	 * @return The NoteType corresponding to typeValue, or null if there is none.
	 */
	public static NoteType byTypeValue(byte typeValue) {
		// Linear scan over values(); the first matching constant wins, and an unrecognised code
		// yields null rather than an exception.
		NoteType noteType = null;
		for (NoteType enumerated : NoteType.values()) {
			if (typeValue == enumerated.getTypeValue()) {
				noteType = enumerated;
				break;
			}
		}
		return noteType;
	}
	
	/**
	 * Get a NoteType from its face value.
	 * @param faceValue The note face value.
	 * @return The NoteType corresponding to faceValue, or null if there is none.
	 */
	public static NoteType byFaceValue(int faceValue) {
		// Returns null for any face value not listed, e.g. 3; a value of 0 returns All and
		// negatives return status types.
		NoteType noteType = null;
		for (NoteType enumerated : NoteType.values()) {
			if (faceValue == enumerated.getFaceValue()) {
				noteType = enumerated;
				break;
			}
		}
		return noteType;
	}
}
