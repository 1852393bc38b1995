package com.valvoria.envoy.ebds.protocol;

import java.util.Arrays;

/**
 * Represents the monetary value of a note denomination.
 * \remarks
 * The serialized form is 9 bytes: a 3-character ISO code, a 3-digit base value,
 * the exponent sign and a 2-digit exponent.  An empty note value serializes to
 * all zero bytes.
 * \endremarks
 */
public class NoteValue
{
    /**
     * Layout: bytes 0-2 hold the ISO code, 3-5 the base value as ASCII digits, 6 '+' or '-', and
     * 7-8 the exponent digits. For example, "USD020+00" is 20 USD.
     */
    static final int SERIALIZED_BYTE_COUNT = 9;

    private String  isoCode;
    private int     baseValue;
    private boolean negativeExponent;
    private int     exponent;

    /**
     * Gets the ISO 4217 currency code associated with the note value (e.g. {@code "USD"}).
     */
    public String getIsoCode()
    {
        return isoCode;
    }

    /**
     * Sets the ISO 4217 currency code associated with the note value (e.g. {@code "USD"}).
     */
    public void setIsoCode(final String value)
    {
        isoCode = value;
    }

    /**
     * Indicates whether the NoteValue contains no information relevant to a note.
     */
    boolean isEmptyNote()
    {
        boolean result = (isoCode == null);

        if (!result)
        {
            // Only a code of exactly three characters counts as a note.
            result = (isoCode.length() != 3);
        }

        if (!result)
        {
            // A NUL character counts as empty, matching objectify, which leaves the code null when
            // any of the first three bytes is zero.
            result = (isoCode.charAt(0) == 0) || (isoCode.charAt(1) == 0) || (isoCode.charAt(2) == 0);
        }

        return result;
    }

    /**
     * Gets the part of the note value that is set before the dot.
     */
    public int getBaseValue()
    {
        return baseValue;
    }

    /**
     * Sets the part of the note value that is set before the dot.
     */
    public void setBaseValue(final int value)
    {
        baseValue = value;
    }

    /**
     * Gets whether the exponent of a positive base is negative.
     */
    public boolean isNegativeExponent()
    {
        return negativeExponent;
    }

    /**
     * Sets whether the exponent of a positive base is negative.
     */
    public void setNegativeExponent(final boolean value)
    {
        negativeExponent = value;
    }

    /**
     * Gets the exponent of an assumed base of 10.
     */
    public int getExponent()
    {
        return exponent;
    }

    /**
     * Sets the exponent of an assumed base of 10.
     */
    public void setExponent(final int value)
    {
        exponent = value;
    }

    /**
     * Gets a serialized version of the instance.
     * @return  The 9-byte serialized version of the instance.
     */
    byte[] serialize()
    {
        final byte payload[] = new byte[SERIALIZED_BYTE_COUNT];
        Arrays.fill(payload, (byte)0x00);

        if (!isEmptyNote())
        {
            payload[0] = (byte)isoCode.charAt(0);
            payload[1] = (byte)isoCode.charAt(1);
            payload[2] = (byte)isoCode.charAt(2);

            // Three digits hold base values 0-999; for example, 5 becomes "005".
            final byte[] bv = String.format("%03d", baseValue).getBytes();
            System.arraycopy(bv, 0, payload, 3, bv.length);

            payload[6] = (byte)(negativeExponent ? '-' : '+');

            // Two digits hold exponents 0-99; for example, 2 becomes "02".
            final byte[] e = String.format("%02d", exponent).getBytes();
            System.arraycopy(e, 0, payload, 7, e.length);
        }

        return payload;
    }

    /**
     * Get object based on serialized data
     * @param serializedData {@code byte[9]} containing the serialized representation of NoteValue.
     * @return               NoteValue instance represented by the serialized data.
     * @throws IllegalArgumentException if serialized value is {@code null}, too short, or contains invalid numbers.
     */
    static NoteValue objectify(byte[] serializedData) throws IllegalArgumentException
    {
        if( (serializedData == null) || (serializedData.length < SERIALIZED_BYTE_COUNT) )
        {
            throw new IllegalArgumentException("Cannot objectifyData a null or incorrectly serialized instance.");
        }

        final NoteValue nv = new NoteValue();
        byte one = serializedData[0];
        byte two = serializedData [1];
        byte three = serializedData [2];
        // If any code byte is zero, every field keeps its default and the ISO code stays null.
        if((one != 0) && (two != 0) && (three != 0))
        {
            try
            {
                final String code = String.format("%c%c%c", one, two, three);
                nv.setIsoCode(code);
                // parseInt rejects spaces and other non-digits; a leading sign character is
                // accepted.
                nv.setBaseValue(Integer.parseInt(new String(serializedData, 3, 3)));
                // Any byte other than '-' counts as a positive exponent.
                nv.setNegativeExponent(serializedData[6] == '-');
                nv.setExponent(Integer.parseInt(new String(serializedData, 7, 2)));
            }
            catch(NumberFormatException exNF)
            {
                // Rethrown as IllegalArgumentException so callers catch a single exception type
                // for bad input.
                throw new IllegalArgumentException(exNF.getMessage());
            }
        }

        return nv;
    }
}
