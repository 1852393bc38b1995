package com.valvoria.envoy.ebds.protocol;

import java.util.Arrays;

/**
 * Represents the information about a note that is returned when polling a bill acceptor in extended note mode.
 * \xmlonly<remarks>
 * The serialized form is 15 bytes: the 9-byte note value followed by the orientation,
 * type, series, compatibility, version and classification fields.
 * An empty note value serializes to all zero bytes.
 * </remarks>\endxmlonly
 */
public class ExtendedNote
{
    /**
     * Layout: bytes 0-8 hold the note value, 9 the orientation, 10-13 the type, series,
     * compatibility and version, and 14 the classification.
     */
    public static final int SERIALIZED_BYTE_COUNT = 15;

    private NoteValue   noteValue;
    private byte        orientation;
    private char        type;
    private char        series;
    private char        compatibility;
    private char        version;
    private byte        classification;

    /**
     * Gets the note value of the note.
     */
    public NoteValue getNoteValue()
    {
        return noteValue;
    }

    /**
     * Sets the note value of the note.
     */
    public void setNoteValue(final NoteValue value)
    {
        this.noteValue = value;
    }

    /**
     * Gets the face orientation of the note.
     */
    public byte getOrientation()
    {
        return this.orientation;
    }

    /**
     * Sets the face orientation of the note.
     */
    public void setOrientation(final byte value)
    {
        this.orientation = value;
    }

    /**
     * Gets the design type of the note.
     */
    public char getType()
    {
        return this.type;
    }

    /**
     * Sets the design type of the note.
     */
    public void setType(final char value)
    {
        this.type = value;
    }

    /**
     * Gets the design series of the note.
     */
    public char getSeries()
    {
        return this.series;
    }

    /**
     * Sets the design series of the note.
     */
    public void setSeries(final char value)
    {
        this.series = value;
    }

    /**
     * Gets the design compatibility of the note.
     */
    public char getCompatibility()
    {
        return this.compatibility;
    }

    /**
     * Sets the design compatibility of the note.
     */
    public void setCompatibility(final char value)
    {
        this.compatibility = value;
    }

    /**
     * Gets the design version of the note.
     */
    public char getVersion()
    {
        return this.version;
    }

    /**
     * Sets the design version of the note.
     */
    public void setVersion(final char value)
    {
        this.version = value;
    }

    /**
     * Gets the note classification level of the note.
     */
    public byte getClassification()
    {
        return this.classification;
    }

    /**
     * Set the note classification level of the note.
     */
    public void setClassification(final byte value)
    {
        this.classification = value;
    }

    /**
     * Gets the extended note in a serialized form.
     * @return  The 15-byte serialized version of the instance.
     */
    public byte[] serialize()
    {
        byte [] payload = new byte[SERIALIZED_BYTE_COUNT];
        Arrays.fill(payload, (byte)0x00);
        NoteValue noteValue = this.getNoteValue();

        // For a null or empty note value the whole payload stays zero, including bytes 9-14, even
        // if those fields were set.
        if( (noteValue != null) && !noteValue.isEmptyNote() )
        {
            byte payloadValue [] = noteValue.serialize();
            // Copies the 9-byte note value into bytes 0-8, then clears the temporary array.
            System.arraycopy(payloadValue, 0, payload, 0, payloadValue.length);
            Arrays.fill(payloadValue, (byte)0x00);
            payload[9] = this.orientation;
            // Each char is cut to its low eight bits; ASCII letters pass unchanged.
            payload[10] = (byte)this.type;
            payload[11] = (byte)this.series;
            payload[12] = (byte)this.compatibility;
            payload[13] = (byte)this.version;
            payload[14] = this.classification;
        }

        return payload;
    }

    /**
     * Creates object based on provided byte array.
     * @param serializedData    {@code byte[15]} containing the serialized representation of ExtendedNote.
     * @return                  The object represented by the serialized data.
     * @throws IllegalArgumentException if serialized value is {@code null} or too short.
     */
    public static ExtendedNote objectify(byte[] serializedData) throws IllegalArgumentException
    {
        // Longer arrays are accepted, and bytes after index 14 are ignored.
        if( (serializedData == null) || (serializedData.length < SERIALIZED_BYTE_COUNT) )
        {
            throw new IllegalArgumentException("Cannot objectifyData a null or incorrectly serialized instance.");
        }

        // Only the first 9 bytes go to NoteValue, which rejects non-digit base or exponent fields
        // with IllegalArgumentException.
        byte[] payloadValue = new byte[NoteValue.SERIALIZED_BYTE_COUNT];
        System.arraycopy(serializedData, 0, payloadValue, 0, payloadValue.length);
        NoteValue value = NoteValue.objectify(payloadValue);
        Arrays.fill(payloadValue, (byte)0x00);
        ExtendedNote uem = new ExtendedNote();
        uem.setNoteValue(value);

        // The ISO code is null when any of the first three bytes is zero; the remaining fields
        // then keep their defaults of 0, mirroring the all-zero serialized form.
        if (uem.getNoteValue().getIsoCode() != null)
        {
            uem.setOrientation(serializedData[9]);
            // Casting a byte to char sign-extends it, so byte 0x80 becomes char 0xFF80; bytes
            // 0x00-0x7F map directly.
            uem.setType((char)serializedData[10]);
            uem.setSeries((char)serializedData[11]);
            uem.setCompatibility((char)serializedData[12]);
            uem.setVersion((char)serializedData[13]);
            uem.setClassification(serializedData[14]);
        }

        return uem;
    }
}
