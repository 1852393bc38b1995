/*
 * Builds the initialize command, DH1 0x02, with a 26-byte data region that describes the media in
 * up to eight cassettes. The caller sets a polymer flag and a length and thickness for each
 * cassette, and serialize then pulls them through getData. Each set length becomes a max/min byte
 * pair at the length plus and minus 10, and a length of 0 marks the cassette as unused. The
 * setters store values unchecked, and the package-private getters only read them back.
 */
package com.valvoria.envoy.fujitsu.protocol.requests;

import java.nio.ByteBuffer;

public class InitializeRequest extends EnhancedRequestFrame
{
    /**
     * 0x1A is 26: two lead bytes, then for each group of four cassettes 8 length bytes and 4
     * thickness bytes, which gives 2 + 12 + 12.
     */
    private final static int DATA_REGION_LENGTH = 0x1A;

    /**
     * Left false by default, so the second data byte is 0x03 unless setUsingPolymerMedia(true) is
     * called.
     */
    private boolean usingPolymerMedia;
    /**
     * Lengths and thicknesses default to 0. An unset length sends a zero pair, and an unset
     * thickness sends a zero byte.
     */
    private int cassetteOneLength;
    private int cassetteOneThickness;
    private int cassetteTwoLength;
    private int cassetteTwoThickness;
    private int cassetteThreeLength;
    private int cassetteThreeThickness;
    private int cassetteFourLength;
    private int cassetteFourThickness;
    private int cassetteFiveLength;
    private int cassetteFiveThickness;
    private int cassetteSixLength;
    private int cassetteSixThickness;
    private int cassetteSevenLength;
    private int cassetteSevenThickness;
    private int cassetteEightLength;
    private int cassetteEightThickness;

    public InitializeRequest()
    {
    }

    @Override
    public byte getDH1()
    {
        return 0x02;
    }

    /**
     * Declares the data length of 26, the same value getDataRegionLength returns.
     */
    @Override
    public short getDH3()
    {
        return DATA_REGION_LENGTH;
    }

    boolean isUsingPolymerMedia()
    {
        return usingPolymerMedia;
    }

    public void setUsingPolymerMedia(boolean usingPolymerMedia)
    {
        this.usingPolymerMedia = usingPolymerMedia;
    }

    int getCassetteOneLength()
    {
        return cassetteOneLength;
    }

    /**
     * There is no range check; the value is only narrowed to a byte when getData runs.
     */
    public void setCassetteOneLength(int cassetteOneLength)
    {
        this.cassetteOneLength = cassetteOneLength;
    }

    int getCassetteOneThickness()
    {
        return cassetteOneThickness;
    }

    /**
     * Stored as given; getData writes only its low 8 bits.
     */
    public void setCassetteOneThickness(int cassetteOneThickness)
    {
        this.cassetteOneThickness = cassetteOneThickness;
    }

    int getCassetteTwoLength()
    {
        return cassetteTwoLength;
    }

    public void setCassetteTwoLength(int cassetteTwoLength)
    {
        this.cassetteTwoLength = cassetteTwoLength;
    }

    int getCassetteTwoThickness()
    {
        return cassetteTwoThickness;
    }

    public void setCassetteTwoThickness(int cassetteTwoThickness)
    {
        this.cassetteTwoThickness = cassetteTwoThickness;
    }

    int getCassetteThreeLength()
    {
        return cassetteThreeLength;
    }

    public void setCassetteThreeLength(int cassetteThreeLength)
    {
        this.cassetteThreeLength = cassetteThreeLength;
    }

    int getCassetteThreeThickness()
    {
        return cassetteThreeThickness;
    }

    public void setCassetteThreeThickness(int cassetteThreeThickness)
    {
        this.cassetteThreeThickness = cassetteThreeThickness;
    }

    int getCassetteFourLength()
    {
        return cassetteFourLength;
    }

    public void setCassetteFourLength(int cassetteFourLength)
    {
        this.cassetteFourLength = cassetteFourLength;
    }

    int getCassetteFourThickness()
    {
        return cassetteFourThickness;
    }

    public void setCassetteFourThickness(int cassetteFourThickness)
    {
        this.cassetteFourThickness = cassetteFourThickness;
    }

    int getCassetteFiveLength()
    {
        return cassetteFiveLength;
    }

    public void setCassetteFiveLength(int cassetteFiveLength)
    {
        this.cassetteFiveLength = cassetteFiveLength;
    }

    int getCassetteFiveThickness()
    {
        return cassetteFiveThickness;
    }

    public void setCassetteFiveThickness(int cassetteFiveThickness)
    {
        this.cassetteFiveThickness = cassetteFiveThickness;
    }

    int getCassetteSixLength()
    {
        return cassetteSixLength;
    }

    public void setCassetteSixLength(int cassetteSixLength)
    {
        this.cassetteSixLength = cassetteSixLength;
    }

    int getCassetteSixThickness()
    {
        return cassetteSixThickness;
    }

    public void setCassetteSixThickness(int cassetteSixThickness)
    {
        this.cassetteSixThickness = cassetteSixThickness;
    }

    int getCassetteSevenLength()
    {
        return cassetteSevenLength;
    }

    public void setCassetteSevenLength(int cassetteSevenLength)
    {
        this.cassetteSevenLength = cassetteSevenLength;
    }

    int getCassetteSevenThickness()
    {
        return cassetteSevenThickness;
    }

    public void setCassetteSevenThickness(int cassetteSevenThickness)
    {
        this.cassetteSevenThickness = cassetteSevenThickness;
    }

    int getCassetteEightLength()
    {
        return cassetteEightLength;
    }

    public void setCassetteEightLength(int cassetteEightLength)
    {
        this.cassetteEightLength = cassetteEightLength;
    }

    int getCassetteEightThickness()
    {
        return cassetteEightThickness;
    }

    public void setCassetteEightThickness(int cassetteEightThickness)
    {
        this.cassetteEightThickness = cassetteEightThickness;
    }

    @Override
    protected int getDataRegionLength()
    {
        return DATA_REGION_LENGTH;
    }

    @Override
    public byte[] getData()
    {
        // The order is fixed: two lead bytes, the lengths for cassettes one to four, their
        // thicknesses as raw bytes with no offset, then the same pattern for cassettes five to
        // eight. Moving any field would shift the offsets of every field after it.
        final ByteBuffer dataBuffer = ByteBuffer.allocate(DATA_REGION_LENGTH);

		dataBuffer.put((byte) (0x00));
		dataBuffer.put(usingPolymerMedia ? (byte) (0x43) : (byte) (0x03));

		// Cassette One
		if (cassetteOneLength != 0) {
			// The maximum comes first and the minimum second; for example, a length of 150 writes
			// 160 then 140. Lengths from 10 to 245 pass through the byte cast whole, and outside
			// that range the cast keeps only the low 8 bits.
			dataBuffer.put((byte) (cassetteOneLength + 10));// Max
			dataBuffer.put((byte) (cassetteOneLength - 10));// Min
		} else {
			// putShort(0) writes two zero bytes into the same two slots the max/min pair would
			// fill, so later offsets do not shift.
			dataBuffer.putShort((short) 0x00);
		}

		// Cassette Two
		if (cassetteTwoLength != 0) {
			dataBuffer.put((byte) (cassetteTwoLength + 10));
			dataBuffer.put((byte) (cassetteTwoLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// Cassette Three
		if (cassetteThreeLength != 0) {
			dataBuffer.put((byte) (cassetteThreeLength + 10));
			dataBuffer.put((byte) (cassetteThreeLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// cassette four
		if (cassetteFourLength != 0) {
			dataBuffer.put((byte) (cassetteFourLength + 10));
			dataBuffer.put((byte) (cassetteFourLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// Now thickness for the 4 cassettes
		dataBuffer.put((byte) cassetteOneThickness);
		dataBuffer.put((byte) cassetteTwoThickness);
		dataBuffer.put((byte) cassetteThreeThickness);
		dataBuffer.put((byte) cassetteFourThickness);

		// Cassette Five
		if (cassetteFiveLength != 0) {
			// Cassettes five to eight use the same max/min rule as cassettes one to four.
			dataBuffer.put((byte) (cassetteFiveLength + 10));// Max
			dataBuffer.put((byte) (cassetteFiveLength - 10));// Min
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// Cassette Six
		if (cassetteSixLength != 0) {
			dataBuffer.put((byte) (cassetteSixLength + 10));
			dataBuffer.put((byte) (cassetteSixLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// Cassette Seven
		if (cassetteSevenLength != 0) {
			dataBuffer.put((byte) (cassetteSevenLength + 10));
			dataBuffer.put((byte) (cassetteSevenLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// cassette Eight
		if (cassetteEightLength != 0) {
			dataBuffer.put((byte) (cassetteEightLength + 10));
			dataBuffer.put((byte) (cassetteEightLength - 10));
		} else {
			dataBuffer.putShort((short) 0x00);
		}

		// Now thickness for cassettes 5-8
		dataBuffer.put((byte) cassetteFiveThickness);
		dataBuffer.put((byte) cassetteSixThickness);
		dataBuffer.put((byte) cassetteSevenThickness);
		dataBuffer.put((byte) cassetteEightThickness);

		// The array is exactly full at this point, at 26 bytes, and serialize copies it and then
		// zeroes it.
		return dataBuffer.array();
    }
}
